// Stand-in for Dexter's internal listener of a permission check (com.karumi.dexter.a.a.b_2): told
// when a rationale should be shown for some permissions, and told the outcome.
package com.karumi.dexter.a.a;

import com.karumi.dexter.a.e;
import com.karumi.dexter.j;
import com.karumi.dexter.l;

import java.util.List;

public interface b_2 {
    void a(List<e> permissions, l token);

    void a(j report);
}
