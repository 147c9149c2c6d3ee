/*
 * Robolectric tests of the SIM-based carrier lookup, SdkMgr's class choice, the MM10086 channel's
 * init and login props, and the thread routing of done callbacks. sim sets the operator on the
 * shadow TelephonyManager before each step reads it.
 */
package com.netease.ntunisdk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.netease.ntunisdk.SdkMM10086;
import com.netease.ntunisdk.SdkUniPay;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkBaseTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private void sim(String simOperator) {
		shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperator(simOperator);
	}

	@Test
	public void simOperatorNamesTheCarrier() {
		// Besides every listed code, an unlisted domestic code, a foreign one and an empty
		// operator must all give "".
		String[][] cases = {
			{"46000", "mm_10086"}, {"46002", "mm_10086"}, {"46004", "mm_10086"}, {"46007", "mm_10086"}, {"46008", "mm_10086"},
			{"46001", "wo_app"}, {"46006", "wo_app"}, {"46009", "wo_app"},
			{"46003", "play_telecom"}, {"46005", "play_telecom"}, {"46011", "play_telecom"},
			{"46010", ""}, {"31026", ""}, {"", ""},
		};
		for (String[] c : cases) {
			sim(c[0]);
			// The operator is the assertion message, so a failure names the case.
			assertEquals(c[0], c[1], SdkBase.channelByImsi(app));
		}
	}

	@Test
	public void sdkMgrCreatesTheSimsChannelElseTheFirstListed() {
		sim("46001");
		SdkMgr.init(app);
		assertTrue(SdkMgr.getInst() instanceof SdkUniPay);
		// 46003 maps to play_telecom, which no listed class matches, so the test expects the
		// fallback to SdkMM10086; each init replaces the previous instance.
		sim("46003");
		SdkMgr.init(app);
		assertTrue(SdkMgr.getInst() instanceof SdkMM10086);
	}

	@Test
	public void mobileInitFailsWithoutAnAppKeyAndSkipsBillingOnAnotherSim() {
		List<Integer> codes = new ArrayList<Integer>();
		sim("46000");
		SdkMM10086 sdk = new SdkMM10086(app);
		sdk.setPropStr("APP_KEY", "");
		sdk.init(codes::add);
		sim("46003");
		new SdkMM10086(app).init(codes::add);
		// The SDK with an empty APP_KEY reports 1, and the one on the 46003 SIM reports 0, in that
		// order.
		assertEquals(Arrays.asList(1, 0), codes);
	}

	@Test
	public void loginStateFollowsTheAccountProps() {
		SdkMM10086 sdk = new SdkMM10086(app);
		sdk.setLoginListener(code -> { }, 1);
		assertEquals("not_login", sdk.getLoginSession());
		sdk.login();
		assertEquals("MM10086Uid", sdk.getLoginUid());
		assertEquals("MM10086Session", sdk.getLoginSession());
		// After the reset the login state and uid are gone, and LOGIN_STAT is absent, so the
		// default 7 comes back.
		sdk.resetCommonProp();
		assertFalse(sdk.hasLogin());
		assertEquals("", sdk.getLoginUid());
		assertEquals(7, sdk.getPropInt("LOGIN_STAT", 7));
	}

	@Test
	public void doneCallbacksRunOnTheThreadTheirListenerAsked() {
		List<Runnable> glQueue = new ArrayList<Runnable>();
		List<Integer> logins = new ArrayList<Integer>();
		List<OrderInfo> orders = new ArrayList<OrderInfo>();
		SdkMM10086 sdk = new SdkMM10086(app);
		// Overriding queueEvent captures GL-thread tasks in a list instead of running them.
		sdk.setGlView(new GLSurfaceView(app) {
			@Override
			public void queueEvent(Runnable r) {
				glQueue.add(r);
			}
		});
		sdk.setLoginListener(logins::add, 2);
		sdk.setOrderListener(orders::add, 1);
		sdk.loginDone(0);
		sdk.checkOrderDone(new OrderInfo("gold"));
		// Only the login task reached the GL queue, and neither listener has run yet, so both
		// callbacks are deferred.
		assertEquals(1, glQueue.size());
		assertTrue(logins.isEmpty() && orders.isEmpty());
		glQueue.get(0).run();
		// Idling the main looper runs the posted order callback.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(0), logins);
		assertEquals(1, orders.size());
	}
}
