package com.jalnoren.plugin.verify;

/**
 * The local question bank's pictures: question qN is questionImages[N-1], answer aN is
 * answerImages[N-1].
 */
public class VerifyImages {

    /**
     * Four questions: q1 is index 0, q4 index 3.
     */
    public static final int[] questionImages = {
            R.drawable.verify_q1, R.drawable.verify_q2, R.drawable.verify_q3, R.drawable.verify_q4};

    /**
     * Eight answers: a name outside a1 to a8 would index past the end.
     */
    public static final int[] answerImages = {
            R.drawable.verify_a1, R.drawable.verify_a2, R.drawable.verify_a3, R.drawable.verify_a4,
            R.drawable.verify_a5, R.drawable.verify_a6, R.drawable.verify_a7, R.drawable.verify_a8};
}
