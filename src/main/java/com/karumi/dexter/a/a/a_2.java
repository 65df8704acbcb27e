package com.karumi.dexter.a.a;

import com.karumi.dexter.a.e;
import com.karumi.dexter.j;
import com.karumi.dexter.l;

import java.util.List;

/**
 * Calls a on the token for every permission list, even an empty one; the list is never read.
 */
public class a_2 implements b_2 {
  @Override public void a(List<e> permissions, l token) {
    token.a();
  }

  @Override public void a(j report) {
  }
}
