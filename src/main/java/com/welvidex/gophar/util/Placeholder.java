/*
 * Empty public class with no fields or methods.
 */
package com.welvidex.gophar.util;

public class Placeholder {
}
