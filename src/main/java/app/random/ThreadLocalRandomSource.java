/*
 * Random source backed by the calling thread's ThreadLocalRandom. f returns that generator, c an
 * int in [i, i2), which throws if i >= i2, and e a long in [0, Long.MAX_VALUE).
 */
package app.random;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import p6.b_2;

public final class ThreadLocalRandomSource extends vi.a_2 {

    @Override
    public final Random f() {
        ThreadLocalRandom random = ThreadLocalRandom.current();
        b_2.o(random, "current()");
        return random;
    }

    @Override
    public final int c(int i, int i2) {
        return ThreadLocalRandom.current().nextInt(i, i2);
    }

    @Override
    public final long e() {
        return ThreadLocalRandom.current().nextLong(0L, Long.MAX_VALUE);
    }
}
