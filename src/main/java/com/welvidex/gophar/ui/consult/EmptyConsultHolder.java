/*
 * Empty package-private class with no members and no state.
 */
package com.welvidex.gophar.ui.consult;

class EmptyConsultHolder {
}
