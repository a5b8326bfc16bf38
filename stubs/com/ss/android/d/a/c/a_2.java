// Stand-in for the download library's download controller.
package com.ss.android.d.a.c;

public class a_2 {
}
