/*
 * Drives the Unisdk bridge end to end for each SIM carrier and reads Lua's side from log lines
 * tagged Cocos2dxLuaJavaBridge, which lua filters by function id. start sets the SIM, builds the
 * activity, registers one Lua function per handler type, inits and idles; pay also waits for the
 * payment's background step. tearDown destroys any activity still alive, so each test starts with
 * the SDK's lifecycle ended.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.netease.ntunisdk.base.SdkMgr;
import com.unipay.account.UnipayAccountPlatform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UnisdkTest {
	/**
	 * Handler type t is registered with Lua function INIT + t, so type 0 gets 10 and lua(INIT)
	 * reads init's callbacks.
	 */
	private static final int INIT = 10, LOGIN = 11, LOGOUT = 12, PAYMENT = 13;
	private ActivityController<AppActivity> app;

	/** What Lua's function luaFunc was called with, in order. */
	static List<String> lua(int luaFunc) {
		List<String> calls = new ArrayList<String>();
		// The trailing space keeps lua(1) from matching the lines of function 10 or 13.
		String prefix = "callLuaFunctionWithString " + luaFunc + " ";
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge")) {
			if (item.msg.startsWith(prefix)) {
				calls.add(item.msg.substring(prefix.length()));
			}
		}
		return calls;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void start(String simOperator) {
		TelephonyManager telephony = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
		shadowOf(telephony).setSimOperator(simOperator);
		app = Robolectric.buildActivity(AppActivity.class).setup();
		for (int type : new int[] {INIT, LOGIN, LOGOUT, PAYMENT}) {
			Unisdk.registerScriptHandler(type - INIT, type);
		}
		Unisdk.init();
		idle();
	}

	/** Pays as Lua does and waits for the order's background step. */
	private void pay(String pId, String orderId) throws Exception {
		Unisdk.payment(pId, orderId, "");
		// A no-op task on the serial executor finishes only after every task queued before it, so
		// get waits out the payment's background step; idle then runs what that step posted.
		FutureTask<Void> queued = new FutureTask<Void>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(queued);
		queued.get();
		idle();
	}

	@After
	public void tearDown() {
		// Skipped when the test has already destroyed the activity itself.
		if (!app.get().isDestroyed()) {
			app.pause().stop().destroy();
			idle();
		}
	}

	@Test
	public void chinaMobileSimInitsLogsInAndGetsAnUnpaidOrder() throws Exception {
		start("46000");
		assertEquals(Arrays.asList("0"), lua(INIT));
		assertEquals("mm_10086", Unisdk.getChannel());
		assertEquals("mm_10086", Unisdk.getAppChannel());
		assertEquals("android", Unisdk.getPlatform());
		assertEquals("YOUR_APP_ID", Unisdk.getPropStr("APPID"));

		Unisdk.login();
		idle();
		assertEquals(Arrays.asList("0"), lua(LOGIN));
		assertEquals("MM10086Uid", Unisdk.getPropStr("UIN"));

		Unisdk.requestProduct("gold", "Gold", 6f, 10, "mm_10086=30000001");
		pay("gold", "");
		// Even a product registered for mm_10086 comes back with status 3 on this setup.
		assertEquals(Arrays.asList("status:3|id:gold|err:订购失败|"), lua(PAYMENT));
	}

	@Test
	public void otherSimInitsWithoutBillingAndFailsTheOrder() throws Exception {
		// A SIM with no listed class still inits with 0, but its order fails with status 3.
		start("46003");
		assertEquals(Arrays.asList("0"), lua(INIT));
		Unisdk.requestProduct("gold", "Gold", 6f, 10, "");
		pay("gold", "");
		assertEquals(Arrays.asList("status:3|id:gold|err:订购失败|"), lua(PAYMENT));
	}

	@Test
	public void chinaUnicomSimSignsInPaysSwitchesAndLogsOut() throws Exception {
		start("46001");
		assertEquals(Arrays.asList("0"), lua(INIT));
		assertEquals("wo_app", Unisdk.getAppChannel());

		Unisdk.login();
		idle();
		assertEquals(Arrays.asList("0"), lua(LOGIN));
		String uin = UnipayAccountPlatform.getInstance().getCurrentUserInfo().getUserId();
		assertEquals(uin, Unisdk.getPropStr("UIN"));

		Unisdk.requestProduct("gold", "Gold", 6f, 10, "wo_app=9001,1");
		Unisdk.requestProduct("vip", "VIP", 30f, 10, "wo_app=9002");
		pay("gold", "");
		pay("vip", "");
		pay("gold", "not-24-characters");
		// Three failures in order: the gold product, vip whose pid has no second part, and an
		// order id that is not 24 characters.
		assertEquals(Arrays.asList("status:3|id:gold|err:计费服务不可用|", "status:3|id:vip|err:MONTHTYPE为空!|",
				"status:3|id:gold|err:OrderId Length is not 24!|"), lua(PAYMENT));

		// On this channel the manager switches accounts: one logout, then a second login with a
		// new UIN.
		SdkMgr.getInst().openManager();
		idle();
		assertEquals(Arrays.asList("0"), lua(LOGOUT));
		assertEquals(Arrays.asList("0", "0"), lua(LOGIN));
		assertNotEquals(uin, Unisdk.getPropStr("UIN"));

		Unisdk.logout();
		idle();
		assertEquals(Arrays.asList("0", "0"), lua(LOGOUT));
		// After logout the UIN prop reads "", as resetCommonProp leaves it.
		assertEquals("", Unisdk.getPropStr("UIN"));
	}

	@Test
	public void lifecycleReachesTheChannelAndDestroyEndsTheSdk() {
		start("46000");
		app.pause().resume();
		List<String> agent = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobileAgent")) {
			agent.add(item.msg);
		}
		// Pause and resume reach the carrier's agent once each, in that order.
		assertEquals(Arrays.asList("onPause", "onResume"), agent);

		app.pause().stop().destroy();
		idle();
		// After destroy SdkMgr holds no instance, and a login then produces no Lua call.
		assertNull(SdkMgr.getInst());
		Unisdk.login();
		idle();
		assertEquals(Arrays.asList(), lua(LOGIN));
	}
}
