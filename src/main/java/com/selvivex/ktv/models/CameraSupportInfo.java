/*
 * Records which aspect ratios the front and back cameras support. A camera counts as present when
 * it supports either ratio.
 */
package com.selvivex.ktv.models;

public class CameraSupportInfo {

    public boolean frontSupport16_9;
    public boolean frontSupport4_3;
    public boolean backSupport16_9;
    public boolean backSupport4_3;

    /**
     * Counts present cameras, from 0 to 2; for example, only backSupport4_3 true gives 1.
     */
    public int getValidCameraNumber() {
        int number = 0;
        if (hasFrontCamera()) {
            number++;
        }
        if (hasBackCamera()) {
            number++;
        }
        return number;
    }

    public boolean hasFrontCamera() {
        return frontSupport4_3 || frontSupport16_9;
    }

    public boolean hasBackCamera() {
        return backSupport16_9 || backSupport4_3;
    }

    @Override
    public String toString() {
        return "CameraSupportInfo{" +
                ", frontSupport16_9=" + frontSupport16_9 +
                ", frontSupport4_3=" + frontSupport4_3 +
                ", backSupport16_9=" + backSupport16_9 +
                ", backSupport4_3=" + backSupport4_3 +
                '}';
    }
}
