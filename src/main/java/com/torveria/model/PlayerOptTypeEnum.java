package com.torveria.model;

/**
 * The operations that native code asks for through thirdpartOpt; each value is the optId it
 * passes. An id that no operation has reads as UNKNOWN.
 */
public enum PlayerOptTypeEnum {
	UNKNOWN(0),
	IAP_INIT_ENV(1),
	IAP_GET_PRICE(2),
	IAP_BUY_GOLD(3),
	ACH_SHOW_LEADERBOARD(10),
	ACH_SHOW_ACHIEVEMENT(11),
	ACH_LEADERBOARD_SUBMIT_SCORE(12),
	ACH_LEADERBOARD_UNLOCK(13),
	ACH_LEADERBOARD_INCREMENT(14);

	private final int value;

	PlayerOptTypeEnum(int value) {
		this.value = value;
	}

	public int value() {
		return value;
	}

	/**
	 * This is a linear scan. Ids with no constant, such as 4 to 9, read as UNKNOWN, which
	 * thirdpartOpt ignores.
	 */
	public static PlayerOptTypeEnum fromInt(int value) {
		for (PlayerOptTypeEnum type : values()) {
			if (type.value == value) {
				return type;
			}
		}
		return UNKNOWN;
	}
}
