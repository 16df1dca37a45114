package com.jayway.android.robotium.solo;

import android.app.Instrumentation;

/**
 * Base of the instrumented tests that read their data through DataList: DataList looks a test up
 * in assets/dataList.txt by the simple name of its class, and reads the assets through the
 * test's instrumentation.
 */
public class Test {

  private final Instrumentation instrumentation;

  public Test(Instrumentation instrumentation) {
    this.instrumentation = instrumentation;
  }

  public Instrumentation getInstrumentation() {
    return instrumentation;
  }

}
