/*
 * Declares an empty serializable type with no fields or methods.
 */
package com.lorvovex.youhui.model;

import java.io.Serializable;

public class CustomConfig implements Serializable {
}
