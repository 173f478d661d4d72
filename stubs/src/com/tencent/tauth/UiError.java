// Stand-in for the QQ SDK's UiError: the error a QQ call reports.
package com.tencent.tauth;

public class UiError {
}
