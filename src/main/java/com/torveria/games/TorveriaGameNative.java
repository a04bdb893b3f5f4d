package com.torveria.games;

import android.util.Base64;

/**
 * The btea (XXTEA) cipher that keeps the app's own data file unreadable. Encoding answers the
 * cipher bytes as Base64 text; decoding takes that text back to the plain string.
 */
public class TorveriaGameNative {
	private static final int DELTA = 0x9E3779B9;
	private static final int[] KEY = { 0x5A1C7E93, 0x2B8D4F60, 0x71E3A9C5, 0x0C6B2D18 };

	public static String bteaData(byte[] data, boolean encode) {
		if (encode) {
			int[] v = toInts(data, true);
			// For example, 5 bytes fill 2 words plus a length word: 3 words that cipher to 12
			// bytes and 16 Base64 characters.
			btea(v, v.length);
			return Base64.encodeToString(toBytes(v, false), Base64.NO_WRAP);
		}
		int[] v = toInts(Base64.decode(data, Base64.NO_WRAP), false);
		btea(v, -v.length);
		// The bytes become text in the platform's default charset.
		return new String(toBytes(v, true));
	}

	/** Wheeler and Needham's corrected block TEA: n > 0 encodes n words, n < 0 decodes -n. */
	private static void btea(int[] v, int n) {
		int y, z, sum, p, e;
		if (n > 1) {
			// Fewer words get more rounds; 3 words run 6 + 17 = 23.
			int rounds = 6 + 52 / n;
			sum = 0;
			z = v[n - 1];
			while (rounds-- > 0) {
				sum += DELTA;
				e = (sum >>> 2) & 3;
				for (p = 0; p < n; p++) {
					y = v[(p + 1) % n];
					z = v[p] += mx(sum, y, z, p, e);
				}
			}
		} else if (n < -1) {
			n = -n;
			int rounds = 6 + 52 / n;
			// The sum starts at the encoder's final sum, wrapping the same way, and steps back
			// from there.
			sum = rounds * DELTA;
			y = v[0];
			while (rounds-- > 0) {
				e = (sum >>> 2) & 3;
				for (p = n - 1; p >= 0; p--) {
					z = v[(p + n - 1) % n];
					y = v[p] -= mx(sum, y, z, p, e);
				}
				sum -= DELTA;
			}
		}
	}

	private static int mx(int sum, int y, int z, int p, int e) {
		return (((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4))) ^ ((sum ^ y) + (KEY[(p & 3) ^ e] ^ z));
	}

	/** Little-endian words; with withLength the byte count follows in a last word of its own. */
	private static int[] toInts(byte[] data, boolean withLength) {
		int n = (data.length + 3) / 4;
		int[] v = new int[withLength ? n + 1 : n];
		for (int i = 0; i < data.length; i++) {
			v[i >>> 2] |= (data[i] & 0xff) << ((i & 3) << 3);
		}
		if (withLength) {
			v[n] = data.length;
		}
		return v;
	}

	private static byte[] toBytes(int[] v, boolean withLength) {
		int length = v.length * 4;
		if (withLength) {
			length = v[v.length - 1];
			// A wrong key or damaged text gives a length outside the words, which is caught here.
			if (length < 0 || length > (v.length - 1) * 4) {
				throw new IllegalArgumentException("not a btea block");
			}
		}
		byte[] data = new byte[length];
		for (int i = 0; i < length; i++) {
			data[i] = (byte) (v[i >>> 2] >>> ((i & 3) << 3));
		}
		return data;
	}
}
