// Stand-in for the LinkedME deep-link SDK: told the link that was made, or the error.
package com.microquation.linkedme.android.c;

import com.microquation.linkedme.android.f.a_2;

public interface b_2 {
    void a(String url, a_2 error);
}
