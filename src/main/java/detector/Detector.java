/*
 * Detector identifies a detector by an integer tag, optionally bound to an Instrument, and derives
 * a display color from the two. The string constructor turns known names into tag constants and
 * builds an Instrument for the EPIC, RGS, OM and IBIS names. Other strings are read as numbers, or
 * else get a fresh tag above IBIS from a counter shared by all instances. updateColor reads the
 * instrument, so every constructor sets the instrument before calling it. toString maps tags back
 * to names, and equals compares the tag and then the instrument.
 */
package detector;

import instrument.Instrument;
import instrument.InstrumentException;

import java.awt.Color;

/**
 * Describe detector of any type. 
 * Description includes detector's name and link to the  instrument.
 */
public class Detector {

	// Filters
	public static final int SS = 1;
	/**
	 * Filter tags run consecutively from 1 to 7, so they overlap the plain numeric tags that the
	 * string constructor parses from numbers.
	 */
	public static final int SL = 2;
	public static final int P1 = 3;
	public static final int P2 = 4;
	public static final int P3 = 5;
	public static final int C100 = 6;
	public static final int C200 = 7;

	// EPIC detectors
	public static final int EPN = 50;
	/**
	 * The EPIC tags are not in name order: EMOS1 is 30, EMOS2 is 40 and EPN is 50.
	 */
	public static final int EM1 = 30;
	public static final int EM2 = 40;

	// RGS1 and RGS2 detectors
	public static final int RG1 = 70;
	public static final int RG2 = 80;
	/**
	 * Each order tag is its RGS tag plus one or two, for example RGS1:2nd is 70 + 2 = 72.
	 */
	public static final int RG11 = 71;
	public static final int RG12 = 72;
	public static final int RG21 = 81;
	public static final int RG22 = 82;

	// OM detector
	public static final int OM = 90;

	// INTEGRAL detectors
	public static final int IBIS = 91;

	/**
	 * Tag of a detector built with no arguments; with no instrument it always colors black.
	 */
	public static final int UNKNOWN = -1;
	
	/**
	 * A static counter shared by every Detector and never reset. Each unrecognised non-numeric
	 * name takes IBIS plus its current value, then increments it.
	 */
	public static int ascendingNewDetector = 1;

	private int value;
	private Color color;
	private Instrument instrument;
	private final static Color defaultColor = Color.black;

	/**
	 * Construct detector input unknown
	 */
	public Detector() {
		// Gives tag -1 and a null instrument, so the color falls through to the default black.
		this(UNKNOWN, null);
	}

	/**
	 * Construct detector with the given value and no instrument
	 * 
	 * @param value
	 */
	public Detector(int value) {
		this(value, null);
	}

	/**
	 * Construct detector with the given value and instrument
	 * 
	 * @param value
	 * @param instrument -
	 *            instrument that detects photons
	 */
	public Detector(int value, Instrument instrument) {
		this.value = value;
		this.instrument = instrument;
		// The color must be computed after the instrument is stored, because the color choice
		// depends on the instrument's id.
		updateColor(value);
	}

	/**
	 * Create detector with name and no instrument
	 * 
	 * @param nameDetector
	 * @throws NumberFormatException
	 */
	public Detector(String nameDetector) throws NumberFormatException {
		this(nameDetector, null);
	}

	/**
	 * Construct detector with name & instrument known
	 * 
	 * @param nameDetector
	 * @param instrument
	 * @throws NumberFormatException
	 */
	public Detector(String nameDetector, Instrument instrument)
			throws NumberFormatException {

		// This is set only for the EPIC, RGS, OM and IBIS names, whose instrument is then built
		// from the tag.
		boolean needsToBeInstrumentSet = false;
		
		// The caller's instrument stays for filter names and numeric names, and also if building
		// an instrument below fails.
		this.instrument = instrument;

		// A null name throws NullPointerException here, before any tag is chosen.
		if (nameDetector.equals("SS")) {
			value = SS;
		} else
			if (nameDetector.equals("SL")) {
				value = SL;
			} else
				if (nameDetector.equals("P1")) {
					value = P1;
				} else
					if (nameDetector.equals("P2")) {
						value = P2;
					} else
						if (nameDetector.equals("P3")) {
							value = P3;
						} else
							if (nameDetector.equals("C100")) {
								value = C100;
							} else
								if (nameDetector.equals("C200")) {
									value = C200;
								} else
									if (nameDetector.equals("EPN")) {
										value = EPN;
										needsToBeInstrumentSet = true;
									} else
										if (nameDetector.equals("EMOS1")) {
											value = EM1;
											needsToBeInstrumentSet = true;
										} else
											if (nameDetector.equals("EMOS2")) {											
												value = EM2;
												needsToBeInstrumentSet = true;
											} else
												if (nameDetector.equals("RGS1")) {
													value = RG1;
													needsToBeInstrumentSet = true;
												} else
													if (nameDetector
															.equals("RGS2")) {
														value = RG2;
														needsToBeInstrumentSet = true;
													} else
														if (nameDetector
																.equals("RGS1:1st")) {
															value = RG11;
															needsToBeInstrumentSet = true;
														} else
															if (nameDetector
																	.equals("RGS1:2nd")) {
																value = RG12;
																needsToBeInstrumentSet = true;
															} else
																if (nameDetector
																		.equals("RGS2:1st")) {
																	value = RG21;
																	needsToBeInstrumentSet = true;
																} else
																	if (nameDetector
																			.equals("RGS2:2nd")) {
																		value = RG22;
																		needsToBeInstrumentSet = true;
																	} else
																		if (nameDetector
																				.equals("OM")) {
																			value = OM;
																			needsToBeInstrumentSet = true;
																		} else
																			if (nameDetector
																					.equals("IBIS")) {
																				value = IBIS;
																				needsToBeInstrumentSet = true;
																			} else try {
																				// ISO detectors by number, as the detector choice lists them
																				value = Integer.parseInt(nameDetector);
																			} catch (NumberFormatException e) {
																				// The first unrecognised name gets 91 + 1 = 92 and
																				// the counter moves to 2, so the next one gets 93.
																				value = IBIS+ascendingNewDetector;
																				ascendingNewDetector++;
																			} 

		if (needsToBeInstrumentSet) {
			try {
				// This replaces any instrument passed in. On InstrumentException the trace is
				// printed and the caller's instrument is kept.
				this.instrument = new Instrument(this.value);
			} catch (InstrumentException e) {
				e.printStackTrace();
			}
		}

		updateColor(value);

	}

	/**
	 * Test whether the detectors are equal
	 * 
	 * @return true if the detectors are equal, false otherwise
	 */
	public boolean equals(Object object) {

		// Tags must match first. If this detector has no instrument, any detector with the same
		// tag counts as equal, whatever its instrument.
		boolean isEqual = false;

		if (object instanceof Detector) {
			if (((Detector) object).getValue() == value) {
				if (instrument == null) {
					isEqual = true;
				} else {
					if (instrument.equals(((Detector) object).getInstrument())) {
						isEqual = true;
					} else {
						isEqual = false;
					}
				}
			} else {
				isEqual = false;
			}
		} else {
			isEqual = false;
		}
		return isEqual;
	}

	public Color getColor() {
		return color;
	}

	public Instrument getInstrument() {
		return instrument;
	}

	/**
	 * Get integer which represent the detector
	 * 
	 * @return value
	 */
	public int getValue() {
		return value;
	}

	/**
	 * Updates the color field according to the testId.
	 * 
	 * @param testId -
	 *            one of the detectors tags.
	 */
	private void updateColor(int testId) {
		// Colors are chosen first by instrument id and then, for ids 1 to 3, by the tag.
		if (instrument != null) {
			switch (instrument.getId()) {
			// Instrument id 1 colors tags 0 to 9, and any other tag gets the default black.
			case 1:
				switch (testId) {
				case 0:
					color = Color.red;
					break;
				case 1:
					color = Color.green;
					break;
				case 2:
					color = Color.blue;
					break;
				case 3:
					color = Color.yellow;
					break;
				case 4:
					color = Color.cyan;
					break;
				case 5:
					color = Color.magenta;
					break;
	
				case 6:
					color = Color.orange;
					break;
				case 7:
					color = new Color(0x40, 0xa9, 0xff);
					break;
				case 8:
					color = Color.pink;
					break;
				case 9:
					color = new Color(0x48, 0xff, 0xba);
					break;
	
				default:
					color = defaultColor;
					break;
				}
				break;
			// Instrument id 2 colors by filter tag and reuses colors, for example C100 (6) is red
			// like SS and P1.
			case 2:
				switch (testId) {
				case SS:
					color = Color.red;
					break;
				case SL:
					color = Color.green;
					break;
				case P1:
					color = Color.red;
					break;
				case P2:
					color = Color.green;
					break;
				case P3:
					color = Color.cyan;
					break;
				case C100:
					color = Color.red;
					break;
				case C200:
					color = Color.green;
					break;
				default:
					color = defaultColor;
					break;
				}
				break;
			// Instrument id 3 colors tags 1 to 17, with several colors repeated, for example tags
			// 3, 12 and 15 are all blue.
			case 3:
				switch (testId) {
				case 1:
					color = Color.red;
					break;
				case 2:
					color = Color.green;
					break;
				case 3:
					color = Color.blue;
					break;
				case 4:
					color = Color.yellow;
					break;
				case 5:
					color = Color.cyan;
					break;
				case 6:
					color = Color.magenta;
					break;
				case 7:
					color = Color.orange;
					break;
				case 8:
					color = new Color(0x40, 0xa9, 0xff);
					break;
				case 9:
					color = Color.red.darker();
					break;
				case 10:
					color = Color.green.brighter();
					break;
				case 11:
					color = new Color(0x00, 0xe9, 0x00);
					break;
				case 12:
					color = Color.blue;
					break;
				case 13:
					color = Color.red;
					break;
				case 14:
					color = Color.green;
					break;
				case 15:
					color = Color.blue;
					break;
				case 16:
					color = Color.black;
					break;
				case 17:
					color = Color.cyan;
					break;
	
				default:
					color = defaultColor;
					break;
				}
				break;
	
			// Other instruments are matched on their own id against the detector tag constants,
			// and testId is ignored. For example, an instrument with id 30 gives green for any
			// tag.
			case EM1:
				color = Color.green;
				break;
			case EM2:
				color = Color.blue;
				break;
			case EPN:
				color = Color.red;
				break;
			case RG1:
				color = Color.magenta;
				break;
			case RG11:
				color = Color.magenta.darker();
				break;
			case RG12:
				color = Color.magenta;
				break;
			case RG2:
				color = Color.pink;
				break;
			case RG21:
				color = Color.pink.darker();
				break;
			case RG22:
				color = Color.pink;
				break;
			case OM:
				color = Color.cyan;
				break;
			case IBIS:
				color = Color.cyan;
				break;
			default:
				color = defaultColor;
				break;
			}
		} else {
			// Without an instrument the color is black whatever the tag is.
			color = defaultColor;
		}
	}

	/**
	 * @return a String representation of the detector
	 */
	public String toString() {
		
		String strDetector = new String();

		if (instrument == null) {
			// Without an instrument the tag is printed as a decimal number, for example "-1" for
			// an unknown detector.
			strDetector = new Integer(value).toString();
		} else {

			int id = instrument.getId();

			// Only instrument id 2 prints filter names, so under any other instrument tag 3 prints
			// "3", not "P1".
			if (id == 2) {
				if (value == SS) {
					strDetector = "SS";
				} else {
					if (value == SL) {
						strDetector = "SL";
					} else {
						if (value == P1) {
							strDetector = "P1";
						} else {
							if (value == P2) {
								strDetector = "P2";
							} else {
								if (value == P3) {
									strDetector = "P3";
								} else {
									if (value == C100) {
										strDetector = "C100";
									} else {
										if(value == C200) {
											strDetector = "C200";
										} else {
											strDetector = new Integer(value)
													.toString();
										}
									}
								}
							}
						}
					}
				}
			} else {
				// There is no OM branch here, so an OM detector with an instrument prints "90"
				// even though the constructor accepts the name "OM".
				if (value == RG1) {
					strDetector = "RGS1";
				} else if (value == RG11) {
					strDetector = "RGS1:1st";
				} else if (value == RG12) {
					strDetector = "RGS1:2nd";
				} else if (value == RG2) {
					strDetector = "RGS2";
				} else if (value == RG21) {
					strDetector = "RGS2:1st";
				} else if (value == RG22) {
					strDetector = "RGS2:2nd";
				} else if (value == EPN) {
					strDetector = "EPN";
				} else if (value == EM1) {
					strDetector = "EMOS1";
				} else if (value == EM2) {
					strDetector = "EMOS2";
				} else if (value == IBIS) {
					strDetector = "IBIS";
				} else {
					strDetector = new Integer(value).toString();
				}
			}
		}

		return strDetector;
	}

}
