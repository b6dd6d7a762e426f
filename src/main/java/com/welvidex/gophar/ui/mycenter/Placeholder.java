/*
 * Empty package-private class with no members or behaviour.
 */
package com.welvidex.gophar.ui.mycenter;

class Placeholder {
}
