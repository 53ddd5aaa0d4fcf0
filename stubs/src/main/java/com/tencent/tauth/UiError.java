// Stand-in for the Tencent QQ SDK's UiError: what a failed QQ screen reports (the SDK reads none of it).
package com.tencent.tauth;

public class UiError {
}
