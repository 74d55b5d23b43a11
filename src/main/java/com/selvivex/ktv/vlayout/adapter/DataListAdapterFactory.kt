/*
 * Declares an empty class that holds no members or behaviour.
 */
package com.selvivex.ktv.vlayout.adapter

class DataListAdapterFactory {
}
