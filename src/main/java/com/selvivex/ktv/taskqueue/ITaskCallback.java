/*
 * Marker type for task callbacks; it declares no methods and can be serialized.
 */
package com.selvivex.ktv.taskqueue;

import java.io.Serializable;

public interface ITaskCallback extends Serializable {

}
