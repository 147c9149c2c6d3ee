/*
 * Keeps a static registry from product id to that product's per-channel SDK product ids, and
 * builds orders that take their product's entry when constructed. regProduct must run before an
 * order of that product is made, since the lookup happens only in the constructor. The other
 * fields are plain state a channel fills in while checking the order.
 */
package com.netease.ntunisdk.base;

import java.util.HashMap;
import java.util.Map;

/**
 * One order of a product registered with regProduct. orderStatus is set by the channel: 2 paid,
 * 3 failed, with orderErrReason.
 */
public class OrderInfo {
	// product id -> its per-channel product ids (channel name -> sdk pid)
	private static final Map<String, Map<String, String>> sProductSdkPids = new HashMap<String, Map<String, String>>();

	private String productId;
	private int count;
	private String orderId = "";
	private String orderEtc = "";
	/**
	 * Starts at 0, which is neither documented outcome, until a channel sets it.
	 */
	private int orderStatus;
	private String orderErrReason = "";
	/**
	 * Fixed at construction, so setProductId does not refresh it. For a registered product it is
	 * the registry's own map, so edits made through getSdkPids reach later orders of that product.
	 */
	private final Map<String, String> sdkPids;

	public static void regProduct(String pId, String name, float price, int ratio) {
		regProduct(pId, name, price, ratio, new HashMap<String, String>());
	}

	public static void regProduct(String pId, String name, float price, int ratio, Map<String, String> sdkPids) {
		// Stores a copy, so later changes to the caller's map do not show here; registering an id
		// again replaces its entry.
		sProductSdkPids.put(pId, new HashMap<String, String>(sdkPids));
	}

	public OrderInfo(String pId) {
		productId = pId;
		// An unregistered id gives a fresh empty map, so getSdkPids never returns null.
		Map<String, String> pids = sProductSdkPids.get(pId);
		sdkPids = pids == null ? new HashMap<String, String>() : pids;
	}

	public Map<String, String> getSdkPids() {
		return sdkPids;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setOrderEtc(String orderEtc) {
		this.orderEtc = orderEtc;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getOrderErrReason() {
		return orderErrReason;
	}

	public void setOrderErrReason(String orderErrReason) {
		this.orderErrReason = orderErrReason;
	}
}
