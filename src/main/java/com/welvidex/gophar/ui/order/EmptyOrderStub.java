/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.welvidex.gophar.ui.order;

class EmptyOrderStub {
}
