package com.selvivex.ktv.models;

import java.io.Serializable;

/**
 * The gif part of the upload parameters. No caller reads a field of it; it is only carried along.
 */
public class Gif implements Serializable {
    private static final long serialVersionUID = 1L;
}
