/*
 * Declares an empty package-private class with no members.
 */
package com.welvidex.gophar.ui.healthgo;

class Placeholder {
}
