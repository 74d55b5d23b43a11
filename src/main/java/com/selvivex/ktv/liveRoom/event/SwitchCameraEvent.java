/*
 * Empty marker event asking the stream to switch between front and back camera.
 */
package com.selvivex.ktv.liveRoom.event;

public class SwitchCameraEvent {
}
