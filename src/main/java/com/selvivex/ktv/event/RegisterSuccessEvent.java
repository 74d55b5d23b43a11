/*
 * Marker class with no fields; only its type carries meaning.
 */
package com.selvivex.ktv.event;

public class RegisterSuccessEvent {
}
