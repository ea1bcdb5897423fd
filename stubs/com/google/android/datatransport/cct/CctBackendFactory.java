// Stand-in for com.google.android.datatransport.cct.CctBackendFactory (datatransport).
package com.google.android.datatransport.cct;

public class CctBackendFactory {
}
