package com.google.firebase.f;

import com.google.firebase.components.q;

import java.util.Iterator;
import java.util.Set;

/**
 * The text joins each entry as a()/b(), with single spaces between entries. Two entries give "x/1
 * y/2".
 */
public class c_2 implements h_2 {
    private final String a;
    private final d_2 b;

    c_2(Set<f_2> set, d_2 b) {
        // The first set is joined once, here, so later changes to it are not seen. The d_2 set is
        // read again on every call.
        this.a = a(set);
        this.b = b;
    }

    static h_2 access$2100(com.google.firebase.components.f_2 container) {
        return new c_2(container.d(f_2.class), d_2.a());
    }

    /**
     * An empty set gives an empty string. No space is left after the last entry.
     */
    private static String a(Set<f_2> set) {
        StringBuilder sb = new StringBuilder();
        Iterator<f_2> it = set.iterator();
        while (it.hasNext()) {
            f_2 next = it.next();
            sb.append(next.a());
            sb.append('/');
            sb.append(next.b());
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    public static com.google.firebase.components.e_2<h_2> b() {
        com.google.firebase.components.e_2.a_2 a_ = com.google.firebase.components.e_2.a(h_2.class);
        a_.a(q.c(f_2.class));
        a_.a(b_2.a());
        return a_.b();
    }

    @Override
    public String a() {
        // When the second set is empty, no extra space is added.
        if (this.b.b().isEmpty()) {
            return this.a;
        }
        return this.a + ' ' + a(this.b.b());
    }
}
