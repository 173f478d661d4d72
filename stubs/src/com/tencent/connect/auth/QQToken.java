// Stand-in for the QQ SDK's QQToken: the login token QQAuth hands to UserInfo.
package com.tencent.connect.auth;

public class QQToken {
}
