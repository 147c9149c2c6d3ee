// Stand-in for the user of China Unicom's account SDK: a local user with a generated id and token.
package com.unipay.account;

import java.util.UUID;

public class UserInfo {
	private final String userId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
	private final String accessToken = UUID.randomUUID().toString();

	public String getUserId() {
		return userId;
	}

	public String getAccount() {
		return "unipay_" + userId;
	}

	public String getAccessToken() {
		return accessToken;
	}
}
