// Stand-in for the in-app billing helper: nothing in the app calls it.
package com.android.billing.bill;

public class IabHelper {
}
