package net.minecraft.util;

import java.util.Random;

/** Stand-in: a source of random numbers. */
public interface RandomSource {
    int nextInt();

    int nextInt(int bound);

    double nextDouble();

    float nextFloat();

    long nextLong();

    static RandomSource create() {
        return create(new Random().nextLong());
    }

    static RandomSource create(long seed) {
        Random random = new Random(seed);
        // A plain java.util.Random with this seed; Minecraft's sources also have setSeed, fork,
        // nextBoolean and nextGaussian.
        return new RandomSource() {
            @Override
            public int nextInt() {
                return random.nextInt();
            }

            @Override
            public double nextDouble() {
                return random.nextDouble();
            }

            @Override
            public int nextInt(int bound) {
                return random.nextInt(bound);
            }

            @Override
            public float nextFloat() {
                return random.nextFloat();
            }

            @Override
            public long nextLong() {
                return random.nextLong();
            }
        };
    }
}
