// Stands in for the Newland ME3x SDK's device run-time error (com.newland.mtype.DeviceRTException).
package com.newland.mtype;

public class DeviceRTException extends RuntimeException {
}
