/*
 * Empty package-private class with no fields or methods.
 */
package com.welvidex.gophar.ui.payconsult;

class PayConsultPlaceholder {
}
