/*
 * Builds a Matcher for a fixed pattern string, choosing one of several private classes by pattern
 * length (one to four characters, or longer) and by how case is handled. Case can be ignored in
 * two ways: by exact comparison after folding ASCII letters with | 32, or by comparing each
 * position against two forms obtained from CharCase. createMatcher scans the pattern once and
 * returns the first matcher that fits, and each matcher keeps the pattern characters in its own
 * fields. Each matcher's matchAt compares the pattern against a char array from a given offset. It
 * returns how many leading pattern characters matched, stopping at the first mismatch and, for
 * patterns of two or more characters, at the end of the array, so a full match is a result equal
 * to length().
 */
package app.chart;

import c.b.a.ac.util.CharCase;

/**
 * Holds the matcher factory and the fold helper; createMatcher is the only non-private member, and
 * every matcher class is private to it.
 */
class PatternCompiler {
    // Chooses a matcher specialised for the pattern length. Case-insensitive ASCII letters are
    // folded with | 32; other characters with distinct case forms are compared against both forms.
    static Matcher createMatcher(String pattern, boolean caseInsensitive) {
        if (caseInsensitive) {
            // String.toCharArray returns a new array, so the in-place rewrites in the long pair
            // branch and in LongIgnoreCaseMatcher never alter the caller's String.
            char[] chars = pattern.toCharArray();
            boolean hasLetter = false;
            for (int i = 0; i < chars.length; ++i) {
                final char c = chars[i];
                // ASCII letters are only recorded here, not converted; they are folded later by
                // the ignore-case matchers, or converted through CharCase if a pair matcher ends
                // up being built.
                if ((c >= 'a') && (c <= 'z') || (c >= 'A') && (c <= 'Z')) {
                    hasLetter = true;
                } else {
                    // Both CharCase forms are computed for a character that is not an ASCII
                    // letter; when the two are equal the character needs no special handling and
                    // the scan moves on.
                    final char upper = CharCase.toUpper(c);
                    final char lower = CharCase.toLower(c);
                    // The first index i whose forms differ fixes the matcher and the method
                    // returns from inside this block, so later characters are never scanned. Every
                    // other position then also gets its CharCase forms, ASCII letters included, so
                    // a single comparison style covers the whole pattern.
                    if ((upper != lower)) {
                        // For a three-character pattern whose middle character qualifies, i is 1,
                        // and the TriPairMatcher gets the forms of chars[0], then upper and lower,
                        // then the forms of chars[2].
                        switch (chars.length) {
                            case 1:
                                return new SinglePairMatcher(upper, lower);
                            case 2:
                                // i picks which argument slot receives the already computed upper
                                // and lower pair; with length 2 the default branch can only be i =
                                // 1.
                                switch (i) { // offset
                                    case 0:
                                        return new DuoPairMatcher(upper, lower,
                                            CharCase.toUpper(chars[1]),
                                            CharCase.toLower(chars[1]));
                                    default:
                                        return new DuoPairMatcher(
                                            CharCase.toUpper(chars[0]),
                                            CharCase.toLower(chars[0]),
                                            upper, lower);
                                }
                            case 3:
                                switch (i) { // offset
                                    case 0:
                                        return new TriPairMatcher(
                                            upper, lower,
                                            CharCase.toUpper(chars[1]),
                                            CharCase.toLower(chars[1]),
                                            CharCase.toUpper(chars[2]),
                                            CharCase.toLower(chars[2]));
                                    case 1:
                                        return new TriPairMatcher(
                                            CharCase.toUpper(chars[0]),
                                            CharCase.toLower(chars[0]),
                                            upper, lower,
                                            CharCase.toUpper(chars[2]),
                                            CharCase.toLower(chars[2]));
                                    default:
                                        return new TriPairMatcher(
                                            CharCase.toUpper(chars[0]),
                                            CharCase.toLower(chars[0]),
                                            CharCase.toUpper(chars[1]),
                                            CharCase.toLower(chars[1]),
                                            upper, lower);
                                }
                            // As for lengths 2 and 3, the default branch stands for the last
                            // index, here i = 3, because i is always below the pattern length.
                            case 4:
                                switch (i) { // offset
                                    case 0:
                                        return new QuadPairMatcher(
                                            upper, lower,
                                            CharCase.toUpper(chars[1]),
                                            CharCase.toLower(chars[1]),
                                            CharCase.toUpper(chars[2]),
                                            CharCase.toLower(chars[2]),
                                            CharCase.toUpper(chars[3]),
                                            CharCase.toLower(chars[3]));
                                    case 1:
                                        return new QuadPairMatcher(
                                            CharCase.toUpper(chars[0]),
                                            CharCase.toLower(chars[0]),
                                            upper, lower,
                                            CharCase.toUpper(chars[2]),
                                            CharCase.toLower(chars[2]),
                                            CharCase.toUpper(chars[3]),
                                            CharCase.toLower(chars[3]));
                                    case 2:
                                        return new QuadPairMatcher(
                                            CharCase.toUpper(chars[0]),
                                            CharCase.toLower(chars[0]),
                                            CharCase.toUpper(chars[1]),
                                            CharCase.toLower(chars[1]),
                                            upper, lower,
                                            CharCase.toUpper(chars[3]),
                                            CharCase.toLower(chars[3]));
                                    default:
                                        return new QuadPairMatcher(
                                            CharCase.toUpper(chars[0]),
                                            CharCase.toLower(chars[0]),
                                            CharCase.toUpper(chars[1]),
                                            CharCase.toLower(chars[1]),
                                            CharCase.toUpper(chars[2]),
                                            CharCase.toLower(chars[2]),
                                            upper, lower);
                                }
                            default:
                                // Patterns of five or more characters reuse chars as the
                                // upper-form array and fill lowerChars with the lower forms, in
                                // three passes: indices before i, index i from the values already
                                // computed, and indices after i. For a six-character pattern with
                                // i = 2, indices 0 and 1 are converted first, index 2 takes upper
                                // and lower, and indices 3 to 5 follow.
                                final char[] lowerChars = new char[chars.length];
                                for (int j = 0; j < i; ++j) {
                                    final char cc = chars[j];
                                    chars[j] = CharCase.toUpper(cc);
                                    lowerChars[j] = CharCase.toLower(cc);
                                }
                                chars[i] = upper;
                                lowerChars[i] = lower;
                                for (int j = i + 1; j < chars.length; ++j) {
                                    final char cc = chars[j];
                                    chars[j] = CharCase.toUpper(cc);
                                    lowerChars[j] = CharCase.toLower(cc);
                                }
                                // The matcher stores both arrays by reference, so they belong to
                                // it from here on.
                                return new LongPairMatcher(chars, lowerChars);
                        }
                    }
                }
            }
            // This point is reached only when no character outside the ASCII letters had differing
            // case forms. Only the ASCII letters are folded with | 32; other characters stay as
            // they are, so '[' does not match '{'.
            if (hasLetter) {
                // Reached only with at least one ASCII letter and no character whose CharCase
                // forms differ; chars are passed unchanged and each matcher folds them itself.
                switch (chars.length) {
                    case 1:
                        // Length 1 here means chars[0] is itself an ASCII letter, which is what
                        // lets SingleIgnoreCaseMatcher OR 32 without checking the range.
                        return new SingleIgnoreCaseMatcher(chars[0]);
                    case 2:
                        return new DuoIgnoreCaseMatcher(chars[0], chars[1]);
                    case 3:
                        return new TriIgnoreCaseMatcher(chars[0],chars[1], chars[2]);
                    case 4:
                        return new QuadIgnoreCaseMatcher(chars[0],chars[1], chars[2], chars[3]);
                    default:
                        // LongIgnoreCaseMatcher folds this array in place, which is harmless
                        // because it is the fresh array from toCharArray.
                        return new LongIgnoreCaseMatcher(chars);
                }
            }
        }
        // Reached when caseInsensitive is false, or when the case-insensitive scan found neither
        // an ASCII letter nor a character with differing CharCase forms; characters must then
        // match exactly.
        switch (pattern.length()) {
            case 1:
                return new SingleExactMatcher(pattern.charAt(0));
            case 2:
                return new DuoExactMatcher(pattern.charAt(0), pattern.charAt(1));
            case 3:
                return new TriExactMatcher(pattern.charAt(0),pattern.charAt(1), pattern.charAt(2));
            case 4:
                return new QuadExactMatcher(pattern.charAt(0),pattern.charAt(1), pattern.charAt(2), pattern.charAt(3));
            default:
                // Lengths not handled by the four fixed-size classes go to the array-based exact
                // matcher.
                return new LongExactMatcher(pattern);
        }
    }

    /**
     * Lowercases only 'A' to 'Z' by setting bit 5: 'A' (65) | 32 gives 'a' (97). Every other char,
     * including non-ASCII letters, '@' and '[', comes back unchanged, so folding both sides never
     * merges two non-letters.
     */
    private static char fold(char c) {
        return ((c >= 'A') && (c <= 'Z')) ? (char)(c | 32) : c;
    }

    /**
     * Matches one char by plain equality, so matchAt answers only 1 or 0.
     */
    private static class SingleExactMatcher implements Matcher {
        private char symbol;

        SingleExactMatcher(char symbol) {
            this.symbol = symbol;
        }

        @Override
        public int length() {
            return 1;
        }

        @Override
        public int matchAt(char[] sequence, int offset) {
            // offset must lie inside sequence, as it is read with no length check.
            if (sequence[offset] == symbol) {
                return 1;
            }
            return 0;
        }
    }

    /**
     * Compares one ASCII letter ignoring case; the constructor stores its lowercase form.
     */
    private static class SingleIgnoreCaseMatcher implements Matcher {
        private char a;

        SingleIgnoreCaseMatcher(char a) {
            this.a = (char)(a | 32);
        }

        @Override
        public int length() {
            return 1;
        }

        @Override
        public int matchAt(char[] sequence, int offset) {
            // The input char is ORed with 32 directly instead of going through fold; since a is a
            // lowercase letter, only that letter and its uppercase form pass. For a = 'a' (97),
            // 'A' (65) | 32 gives 97 and matches, while '!' (33) | 32 stays 33 and fails. offset
            // must be inside sequence.
            if ((sequence[offset] | 32) == a) {
                return 1;
            }

            return 0;
        }
    }

    /**
     * Two-character exact matcher that reports a partial prefix as well as a full match.
     */
    private static class DuoExactMatcher implements Matcher {
        private char a;
        private char b;

        DuoExactMatcher(char a, char b) {
            this.a = a;
            this.b = b;
        }

        @Override
        public int length() {
            return 2;
        }

        @Override
        public int matchAt(char[] sequence, int offset) {
            // When two or more chars remain from offset, the result is 2 for a full match, 1 when
            // only the first char matches and 0 when the first fails. For pattern "ab", input
            // "abx" at 0 gives 2 and "axb" at 0 gives 1.
            if (offset + 1 < sequence.length) {
                if (sequence[offset] == a) {
                    if (sequence[offset + 1] == b) {
                        return 2;
                    }
                    return 1;
                }
            } else if (offset < sequence.length) {
                // Only one char remains, so the result is capped at 1 even though the pattern is
                // two long.
                if (sequence[offset] == a) {
                    return 1;
                }
            }
            // Reached on a first-character mismatch, or when offset is at or past the end of
            // sequence.
            return 0;
        }
    }

    /**
     * Two-character matcher with ASCII letters folded to lowercase on both sides; the constructor
     * folds the pattern once, so matchAt folds only the input.
     */
    private static class DuoIgnoreCaseMatcher implements Matcher {
        private char a;
        private char b;

        DuoIgnoreCaseMatcher(char a, char b) {
            this.a = fold(a);
            this.b = fold(b);
        }

        @Override
        public int length() {
            return 2;
        }

        @Override
        public int matchAt(char[] sequence, int offset) {
            if (offset + 1 < sequence.length) {
                // Same prefix counting as DuoExactMatcher, but fold is applied to each input char
                // first: for pattern "aB" the stored chars are 'a' and 'b', and input "Ab" gives
                // 2.
                if (fold(sequence[offset]) == a) {
                    if (fold(sequence[offset + 1]) == b) {
                        return 2;
                    }
                    return 1;
                }
            } else if (offset < sequence.length) {
                if (fold(sequence[offset]) == a) {
                    return 1;
                }
            }
            return 0;
        }
    }

    /**
     * Two-character matcher in which each position accepts either of two chars: a or b at the
     * first, c or d at the second, as built from CharCase forms in createMatcher.
     */
    private static class DuoPairMatcher implements Matcher {
        private char a;
        private char b;
        private char c;
        private char d;

        DuoPairMatcher(char a, char b, char c, char d) {
            this.a = a;
            this.b = b;
            this.c = c;
            this.d = d;
        }

        @Override
        public int length() {
            return 2;
        }

        @Override
        public int matchAt(char[] sequence, int offset) {
            if (offset + 1 < sequence.length) {
                // A position passes when the input equals either stored char, with no folding; the
                // prefix count and end-of-array capping follow DuoExactMatcher.
                if (a == sequence[offset] || b == sequence[offset]) {
                    if (c == sequence[offset + 1] || d == sequence[offset + 1]) {
                        return 2;
                    }
                    return 1;
                }
            } else if (offset < sequence.length) {
                if (a == sequence[offset] || b == sequence[offset]) {
                    return 1;
                }
            }
            return 0;
        }
    }

    /**
     * One-character matcher accepting either of two chars, built when the only pattern char has
     * differing CharCase forms.
     */
    private static class SinglePairMatcher implements Matcher {
        private char a;
        private char b;

        SinglePairMatcher(char a, char b) {
            this.a = a;
            this.b = b;
        }

        @Override
        public int length() {
            return 1;
        }

        @Override
        public int matchAt(char[] sequence, int offset) {
            // offset must be inside sequence, since there is no bounds check.
            if (a == sequence[offset] || b == sequence[offset]) {
                return 1;
            }

            return 0;
        }
    }

    /**
     * Three-character case-insensitive match using the same letter fold on both sides.
     */
    private static class TriIgnoreCaseMatcher implements Matcher {
        private char a;
        private char b;
        private char c;

        TriIgnoreCaseMatcher(char a, char b, char c) {
            this.a = fold(a);
            this.b = fold(b);
            this.c = fold(c);
        }

        @Override
        public int length() {
            return 3;
        }

        @Override
        public int matchAt(char[] sequence, int offset) {
            // The three bounds branches handle three or more, exactly two and exactly one
            // remaining chars, so no index past the end is read. With pattern "abc" and input "AB"
            // at offset 0, the second branch returns 2.
            if (offset + 2 < sequence.length) {
                if (fold(sequence[offset]) == a) {
                    if (fold(sequence[offset + 1]) == b) {
                        if (fold(sequence[offset + 2]) == c) {
                            return 3;
                        }
                        return 2;
                    }
                    return 1;
                }
            } else if (offset + 1 < sequence.length) {
                if (fold(sequence[offset]) == a) {
                    if (fold(sequence[offset + 1]) == b) {
                        return 2;
                    }
                    return 1;
                }
            } else if (offset < sequence.length) {
                if (fold(sequence[offset]) == a) {
                    return 1;
                }
            }
            return 0;
        }
    }

    /**
     * Three-character exact matcher with the same nested prefix count as TriIgnoreCaseMatcher but
     * without folding.
     */
    private static class TriExactMatcher implements Matcher {
        private char a;
        private char b;
        private char c;

        TriExactMatcher(char a, char b, char c) {
            this.a = a;
            this.b = b;
            this.c = c;
        }

        @Override
        public int length() {
            return 3;
        }

        @Override
        public int matchAt(char[] sequence, int offset) {
            // For pattern "abc", input "abd" at 0 returns 2, and input "ab" at 0 also returns 2,
            // so callers can tell a full match only by comparing the result with length().
            if (offset + 2 < sequence.length) {
                if (sequence[offset] == a) {
                    if (sequence[offset + 1] == b) {
                        if (sequence[offset + 2] == c) {
                            return 3;
                        }
                        return 2;
                    }
                    return 1;
                }
            } else if (offset + 1 < sequence.length) {
                if (sequence[offset] == a) {
                    if (sequence[offset + 1] == b) {
                        return 2;
                    }
                    return 1;
                }
            } else if (offset < sequence.length) {
                if (sequence[offset] == a) {
                    return 1;
                }
            }
            return 0;
        }
    }

    /**
     * Three positions with two accepted chars each: a or b, then c or c2, then d or d2.
     */
    private static class TriPairMatcher implements Matcher {
        private char a;
        private char b;
        private char c;
        private char c2;
        private char d;
        private char d2;

        TriPairMatcher(char a, char b, char c, char c2, char d, char d2) {
            this.a = a;
            this.b = b;
            this.c = c;
            this.c2 = c2;
            this.d = d;
            this.d2 = d2;
        }

        @Override
        public int length() {
            return 3;
        }

        @Override
        public int matchAt(char[] sequence, int offset) {
            if (offset + 2 < sequence.length) {
                // Each position tests both accepted chars, and the result counts the leading
                // positions that pass, capped at the chars left in sequence.
                if (a == sequence[offset] || b == sequence[offset]) {
                    if (c == sequence[offset + 1] || c2 == sequence[offset + 1]) {
                        if (d == sequence[offset + 2] || d2 == sequence[offset + 2]) {
                            return 3;
                        }
                        return 2;
                    }
                    return 1;
                }
            } else if (offset + 1 < sequence.length) {
                if (a == sequence[offset] || b == sequence[offset]) {
                    if (c == sequence[offset + 1] || c2 == sequence[offset + 1]) {
                        return 2;
                    } else {
                        return 1;
                    }
                }
            } else if (offset < sequence.length) {
                if (a == sequence[offset] || b == sequence[offset]) {
                    return 1;
                }
            }
            return 0;
        }
    }

    /**
     * Four-character case-insensitive match using the same letter fold on both sides.
     */
    private static class QuadIgnoreCaseMatcher implements Matcher {
        private char a;
        private char b;
        private char c;
        private char d;

        QuadIgnoreCaseMatcher(char a, char b, char c, char d) {
            this.a = fold(a);
            this.b = fold(b);
            this.c = fold(c);
            this.d = fold(d);
        }

        @Override
        public int length() {
            return 4;
        }

        @Override
        public int matchAt(char[] sequence, int offset) {
            // Four bounds branches cover four or more, three, two and one remaining chars, each
            // returning the matched prefix length without reading past the end; input "AbC"
            // against pattern "abcd" at 0 returns 3.
            if (offset + 3 < sequence.length) {
                if (fold(sequence[offset]) == a) {
                    if (fold(sequence[offset + 1]) == b) {
                        if (fold(sequence[offset + 2]) == c) {
                            if (fold(sequence[offset + 3]) == d) {
                                return 4;
                            }
                            return 3;
                        }
                        return 2;
                    }
                    return 1;
                }
            } else if (offset + 2 < sequence.length) {
                if (fold(sequence[offset]) == a) {
                    if (fold(sequence[offset + 1]) == b) {
                        if (fold(sequence[offset + 2]) == c) {
                            return 3;
                        }
                        return 2;
                    }
                    return 1;
                }
            } else if (offset + 1 < sequence.length) {
                if (fold(sequence[offset]) == a) {
                    if (fold(sequence[offset + 1]) == b) {
                        return 2;
                    }
                    return 1;
                }
            } else if (offset < sequence.length) {
                if (fold(sequence[offset]) == a) {
                    return 1;
                }
            }

            return 0;
        }
    }

    /**
     * Four-character exact matcher using the same branch layout as QuadIgnoreCaseMatcher without
     * folding.
     */
    private static class QuadExactMatcher implements Matcher {
        private char a;
        private char b;
        private char c;
        private char d;

        QuadExactMatcher(char a, char b, char c, char d) {
            this.a = a;
            this.b = b;
            this.c = c;
            this.d = d;
        }

        @Override
        public int length() {
            return 4;
        }

        @Override
        public int matchAt(char[] sequence, int offset) {
            // For pattern "abcd", input "abxd" at 0 stops at the third position and returns 2.
            if (offset + 3 < sequence.length) {
                if (sequence[offset] == a) {
                    if (sequence[offset + 1] == b) {
                        if (sequence[offset + 2] == c) {
                            if (sequence[offset + 3] == d) {
                                return 4;
                            }
                            return 3;
                        }
                        return 2;
                    }
                    return 1;
                }
            } else if (offset + 2 < sequence.length) {
                if (sequence[offset] == a) {
                    if (sequence[offset + 1] == b) {
                        if (sequence[offset + 2] == c) {
                            return 3;
                        }
                        return 2;
                    }
                    return 1;
                }
            } else if (offset + 1 < sequence.length) {
                if (sequence[offset] == a) {
                    if (sequence[offset + 1] == b) {
                        return 2;
                    }
                    return 1;
                }
            } else if (offset < sequence.length) {
                if (sequence[offset] == a) {
                    return 1;
                }
            }

            return 0;
        }
    }

    /**
     * Four positions with two accepted chars each, in the pairs (a, b), (c, c2), (d, d2) and (e,
     * e2).
     */
    private static class QuadPairMatcher implements Matcher {
        private char a;
        private char b;
        private char c;
        private char c2;
        private char d;
        private char d2;
        private char e;
        private char e2;

        QuadPairMatcher(char a, char b, char c, char c2, char d, char d2, char e, char e2) {
            this.a = a;
            this.b = b;
            this.c = c;
            this.c2 = c2;
            this.d = d;
            this.d2 = d2;
            this.e = e;
            this.e2 = e2;
        }

        @Override
        public int length() {
            return 4;
        }

        @Override
        public int matchAt(char[] sequence, int offset) {
            // A mismatch at any position returns the number of positions before it; with fewer
            // than four chars from offset, control falls to the shorter branches below.
            if (offset + 3 < sequence.length) {
                if (a == sequence[offset] || b == sequence[offset]) {
                    if (c == sequence[offset + 1] || c2 == sequence[offset + 1]) {
                        if (d == sequence[offset + 2] || d2 == sequence[offset + 2]) {
                            if (e == sequence[offset + 3] || e2 == sequence[offset + 3]) {
                                return 4;
                            }
                            return 3;
                        }
                        return 2;
                    }
                    return 1;
                }
            } else if (offset + 2 < sequence.length) {
                if (a == sequence[offset] || b == sequence[offset]) {
                    if (c == sequence[offset + 1] || c2 == sequence[offset + 1]) {
                        if (d == sequence[offset + 2] || d2 == sequence[offset + 2]) {
                            return 3;
                        }
                        return 2;
                    }
                    return 1;
                }
            } else if (offset + 1 < sequence.length) {
                if (a == sequence[offset] || b == sequence[offset]) {
                    if (c == sequence[offset + 1] || c2 == sequence[offset + 1]) {
                        return 2;
                    } else {
                        return 1;
                    }
                }
            } else if (offset < sequence.length) {
                if (a == sequence[offset] || b == sequence[offset]) {
                    return 1;
                }
            }
            return 0;
        }
    }

    /**
     * Ignore-case matcher for patterns of five or more chars, reached only from the hasLetter
     * branch of createMatcher.
     */
    private static class LongIgnoreCaseMatcher implements Matcher {
        private char[] pattern;

        LongIgnoreCaseMatcher(char[] pattern) {
            // The given array is kept and folded in place, so afterwards it holds lowercase ASCII
            // letters next to unchanged other chars; createMatcher passes it the fresh array from
            // toCharArray.
            this.pattern = pattern;
            for (int i = 0; i < this.pattern.length; ++i) {
                this.pattern[i] = fold(this.pattern[i]);
            }
        }

        @Override
        public int length() {
            return pattern.length;
        }

        @Override
        public int matchAt(char[] sequence, int offset) {
            // With four or more chars left, the first three positions are unrolled and the rest
            // are checked in the loop.
            if (offset + 3 < sequence.length) {
                if (fold(sequence[offset]) == pattern[0]) {
                    if (fold(sequence[offset + 1]) == pattern[1]) {
                        if (fold(sequence[offset + 2]) == pattern[2]) {
                            // min caps the comparison at the chars remaining. For a seven-char
                            // pattern with five chars left, min is 5, positions 3 and 4 are
                            // compared, and a full run returns 5, which is less than length() of
                            // 7.
                            final int min = Math.min(pattern.length, sequence.length - offset);
                            for (int i = 3; i < min; ++i) {
                                if (pattern[i] != fold(sequence[offset + i])) {
                                    return i;
                                }
                            }
                            return min;
                        }
                        return 2;
                    }
                    return 1;
                }
            } else if (offset + 2 < sequence.length) {
                // With fewer than four chars left, the pattern is still at least five long here,
                // so pattern[0] to pattern[2] always exist and the result is at most the remaining
                // count.
                if (fold(sequence[offset]) == pattern[0]) {
                    if (fold(sequence[offset + 1]) == pattern[1]) {
                        if (fold(sequence[offset + 2]) == pattern[2]) {
                            return 3;
                        }
                        return 2;
                    }
                    return 1;
                }
            } else if (offset + 1 < sequence.length) {
                if (fold(sequence[offset]) == pattern[0]) {
                    if (fold(sequence[offset + 1]) == pattern[1]) {
                        return 2;
                    }
                    return 1;
                }
            } else if (offset < sequence.length) {
                if (fold(sequence[offset]) == pattern[0]) {
                    return 1;
                }
            }
            return 0;
        }
    }

    /**
     * Exact matcher for the pattern lengths that the four fixed-size classes do not cover.
     */
    private static class LongExactMatcher implements Matcher {
        private char[] pattern;

        LongExactMatcher(String pattern) {
            // toCharArray gives the matcher an array of its own.
            this.pattern = pattern.toCharArray();
        }

        @Override
        public int length() {
            return pattern.length;
        }

        @Override
        public int matchAt(char[] sequence, int offset) {
            if (offset + 3 < sequence.length) {
                if (sequence[offset] == pattern[0]) {
                    if (sequence[offset + 1] == pattern[1]) {
                        if (sequence[offset + 2] == pattern[2]) {
                            // Same capped loop as LongIgnoreCaseMatcher without folding: pattern
                            // "abcdef" against input "abcdxf" at 0 stops at i = 4 and returns 4.
                            final int min = Math.min(pattern.length, sequence.length - offset);
                            for (int i = 3; i < min; ++i) {
                                if (pattern[i] != sequence[offset + i]) {
                                    return i;
                                }
                            }

                            return min;
                        }
                        return 2;
                    }
                    return 1;
                }
            } else if (offset + 2 < sequence.length) {
                if (sequence[offset] == pattern[0]) {
                    if (sequence[offset + 1] == pattern[1]) {
                        if (sequence[offset + 2] == pattern[2]) {
                            return 3;
                        }
                        return 2;
                    }
                    return 1;
                }

            } else if (offset + 1 < sequence.length) {
                if (sequence[offset] == pattern[0]) {
                    if (sequence[offset + 1] == pattern[1]) {
                        return 2;
                    }
                    return 1;
                }

            } else if (offset < sequence.length) {
                if (sequence[offset] == pattern[0]) {
                    return 1;
                }
            }
            return 0;
        }
    }

    /**
     * Pair matcher for five or more chars: position k accepts pattern[k] or alternate[k], the
     * upper and lower forms built in createMatcher.
     */
    private static class LongPairMatcher implements Matcher {
        private char[] pattern;
        private char[] alternate;

        LongPairMatcher(char[] pattern, char[] alternate) {
            this.pattern = pattern;
            this.alternate = alternate;
        }

        @Override
        public int length() {
            return pattern.length;
        }

        @Override
        public int matchAt(char[] sequence, int offset) {
            if (offset + 3 < sequence.length) {
                // With four or more chars left, the first three positions are unrolled, and each
                // accepts either form.
                if (pattern[0] == sequence[offset] || alternate[0] == sequence[offset]) {
                    if (pattern[1] == sequence[offset + 1] || alternate[1] == sequence[offset + 1]) {
                        if (pattern[2] == sequence[offset + 2] || alternate[2] == sequence[offset + 2]) {
                            final int min = Math.min(pattern.length, sequence.length - offset);
                            for (int i = 3; i < min; ++i) {
                                // A position that passes on either form continues. The first
                                // position matching neither returns its index, which equals the
                                // number of positions matched before it.
                                if (pattern[i] == sequence[offset + i] || alternate[i] == sequence[offset+i]) {
                                    continue;
                                }
                                return i;
                            }
                            // Returned when every compared position passed; it is below length()
                            // when the sequence ends first.
                            return min;
                        }
                        return 2;
                    }
                    return 1;
                }
            } else if (offset + 2 < sequence.length) {
                // With three, two or one chars left, the same either-form test runs, capped at
                // what remains.
                if (pattern[0] == sequence[offset] || alternate[0] == sequence[offset]) {
                    if (pattern[1] == sequence[offset + 1] || alternate[1] == sequence[offset + 1]) {
                        if (pattern[2] == sequence[offset + 2] || alternate[2] == sequence[offset + 2]) {
                            return 3;
                        }
                        return 2;
                    }
                    return 1;
                }
            } else if (offset + 1 < sequence.length) {
                if (pattern[0] == sequence[offset] || alternate[0] == sequence[offset]) {
                    if (pattern[1] == sequence[offset + 1] || alternate[1] == sequence[offset + 1]) {
                        return 2;
                    } else {
                        return 1;
                    }
                }
            } else if (offset < sequence.length) {
                if (pattern[0] == sequence[offset] || alternate[0] == sequence[offset]) {
                    return 1;
                }
            }

            // Zero when the first position fails, or when offset is at or past the end of
            // sequence.
            return 0;
        }
    }
}
