/*
 * Keeps nine static int arrays of fixed values, filled once in the static initializer and exposed
 * as public fields. In each array the values are in ascending order, so a caller may rely on the
 * positions staying put.
 */
package app.res.ids;

public abstract class StyleableAttrs {
	public static final int[] paletteIds;
	public static final int[] shapeIds;

	public static final int[] textAppearanceIds;
	public static final int[] colorIds;
	public static final int[] iconIds;
	public static final int[] layoutIds;
	public static final int[] motionIds;
	public static final int[] gravityIds;
	public static final int[] lineIds;

	static {
		// Fifty-one consecutive values that rise by one, from 2130968669 at index 0 to 2130968719
		// at index 50.
		int[] palette = new int[51];
		palette[0] = 2130968669;
		palette[1] = 2130968670;
		palette[2] = 2130968671;
		palette[3] = 2130968672;
		palette[4] = 2130968673;
		palette[5] = 2130968674;
		palette[6] = 2130968675;
		palette[7] = 2130968676;
		palette[8] = 2130968677;
		palette[9] = 2130968678;
		palette[10] = 2130968679;
		palette[11] = 2130968680;
		palette[12] = 2130968681;
		palette[13] = 2130968682;
		palette[14] = 2130968683;
		palette[15] = 2130968684;
		palette[16] = 2130968685;
		palette[17] = 2130968686;
		palette[18] = 2130968687;
		palette[19] = 2130968688;
		palette[20] = 2130968689;
		palette[21] = 2130968690;
		palette[22] = 2130968691;
		palette[23] = 2130968692;
		palette[24] = 2130968693;
		palette[25] = 2130968694;
		palette[26] = 2130968695;
		palette[27] = 2130968696;
		palette[28] = 2130968697;
		palette[29] = 2130968698;
		palette[30] = 2130968699;
		palette[31] = 2130968700;
		palette[32] = 2130968701;
		palette[33] = 2130968702;
		palette[34] = 2130968703;
		palette[35] = 2130968704;
		palette[36] = 2130968705;
		palette[37] = 2130968706;
		palette[38] = 2130968707;
		palette[39] = 2130968708;
		palette[40] = 2130968709;
		palette[41] = 2130968710;
		palette[42] = 2130968711;
		palette[43] = 2130968712;
		palette[44] = 2130968713;
		palette[45] = 2130968714;
		palette[46] = 2130968715;
		palette[47] = 2130968716;
		palette[48] = 2130968717;
		palette[49] = 2130968718;
		palette[50] = 2130968719;
		paletteIds = palette;

		// Seven values; the first three and the next three are consecutive runs.
		shapeIds = new int[]{
				2130968586,
				2130968587,
				2130968588,
				2130968633,
				2130968634,
				2130968635,
				2130968749
		};

		// Nine values; three from the lower range come first, then six from the higher range.
		textAppearanceIds = new int[]{
				16842927,
				16843028,
				16843029,
				2130968650,
				2130968651,
				2130968652,
				2130968653,
				2130968725,
				2130968909
		};

		// Three values: two consecutive ones from the lower range, then one from the higher range.
		colorIds = new int[]{
				16843583,
				16843584,
				2130968619
		};

		// Two values, both from the higher range.
		iconIds = new int[]{
				2130968759,
				2130968848
		};

		// Five values; the last three are consecutive.
		layoutIds = new int[]{
				2130968752,
				2130968835,
				2130968837,
				2130968838,
				2130968839
		};

		// Four consecutive values, 2130968858 through 2130968861.
		motionIds = new int[]{
				2130968858,
				2130968859,
				2130968860,
				2130968861
		};

		// Four values: three from the lower range, then one from the higher.
		gravityIds = new int[]{
				16843073,
				16843160,
				16843746,
				2130968751
		};

		// Two values that close out the initializer.
		lineIds = new int[]{
				2130968614,
				2130968758
		};
	}
}
