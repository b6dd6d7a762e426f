/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.welvidex.gophar.ui.main.region;

class Placeholder {
}
