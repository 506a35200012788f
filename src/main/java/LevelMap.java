/*
 * Builds, stores and draws the list of Target objects for one level. buildLayout empties entries,
 * picks a fixed table of four-int rows by game.level and turns each row into a Target. write
 * stores the list as an int count followed by each Target's own saved data, and read reads it
 * back, appending to entries without clearing it. paint updates and draws the active targets and
 * drops inactive ones from entries, so the list shrinks as play goes on. The constructor must run
 * first, since it creates entries and has Target load its images.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// LevelMap builds the list of targets for each level from built-in tables,
// and saves and loads that list.
public class LevelMap
{
	/**
	 * Source of the level number that buildLayout switches on; it is also passed to
	 * Target.loadImages. It is kept for the life of this map.
	 */
	private GameScreen game;
	/**
	 * Public and changed in place by buildLayout, read, clear and paint. It holds only Target
	 * objects, since every read of it casts its elements to Target.
	 */
	public Vector entries;

	// Target rows of the current layout
	private int[][] data;

	/**
	 * entries starts empty, and no targets exist until buildLayout or read is called.
	 */
	public LevelMap(GameScreen game)
	{
		this.game = game;
		entries = new Vector();

		// Load the target sprites
		Target.loadImages(game);
	}
	
	/**
	 * Output layout is one int with the count, then each entry's save output in list order. If
	 * writing the count throws, the exception is only printed and the entries are still saved
	 * after it.
	 */
	public final void write(DataOutputStream out)
	{
		 // Write number of records
		 try
		 {
			 out.writeInt(entries.size());
		 }catch(Exception e)
		 {
			 e.printStackTrace();
		 }			
		 
		// Entries are saved in index order, which is the order read rebuilds them in, so positions
		// in entries survive a save and load.
		for (int i=0; i<entries.size(); i++)
		{
			Target entry = (Target) entries.elementAt(i);
			entry.save(out);			
		}
	}
	
	/**
	 * Reads the count that write stored, then builds that many default Targets and lets each one
	 * load its own fields. This depends on Target.load consuming exactly what Target.save
	 * produced, or every later record is read from the wrong place. The loaded Targets are
	 * appended, so clear must be called first to replace the list rather than extend it.
	 */
	public final void read(DataInputStream in)
	{
		// Read number of records
		int n = 0;
		try
		{
			// If this throws, n stays 0 and no entries are added, so entries is left as it was. A
			// stream saved with three entries gives n = 3 and three load calls.
			n = in.readInt();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
		// A zero or negative count skips the loop entirely.
		for (int i=0; i<n; i++)
		{
			Target entry = new Target();
			entry.load(in);
			entries.addElement(entry);			
		}
	}
	
	/**
	 * buildLayout calls this before filling the list. read does not call it, so old and loaded
	 * targets mix unless the caller clears first.
	 */
	public final void clear()
	{
		entries.removeAllElements();
	}
	
	/**
	 * Replaces entries with the table for the current game.level. Each row of data is four ints
	 * passed to the Target constructor in that order.
	 */
	public final void buildLayout()
	{
		// This runs before the switch, so the old targets are gone even when the level has no
		// table. If data is then still null, the loop below throws NullPointerException on
		// data.length, with entries already empty.
		clear();
	
		// Only levels 1 through 4 select a table. Any other value leaves data holding the previous
		// call's table, and before the first call data is null.
		switch(game.level)
		{	
			case 4:
			
				// Case 4 allocates all 54 rows at once as int[54][4], while cases 3, 2 and 1
				// allocate each row in turn. Either way every row must hold four ints, because the
				// loop reads indexes 0 to 3 of every row, and a row left unassigned in the other
				// form is null.
				data = new int[54][4];
				// Rows 0 to 20 use column 1 values 1, 2 or 3, with column 2 rising row by row from
				// 50 to 2304. In every table, column 0 is 177 in every row. A column 1 value of 3
				// always has column 3 equal to 0, while values 1 and 2 have column 3 larger than
				// column 2, as in row 5 with 651 and 656.
				data[0][0] = 177; data[0][1] = 2; data[0][2] = 50; data[0][3] = 100;
				data[1][0] = 177; data[1][1] = 1; data[1][2] = 192; data[1][3] = 248;
				data[2][0] = 177; data[2][1] = 1; data[2][2] = 315; data[2][3] = 392;
				data[3][0] = 177; data[3][1] = 3; data[3][2] = 456; data[3][3] = 0;
				data[4][0] = 177; data[4][1] = 1; data[4][2] = 509; data[4][3] = 594;
				data[5][0] = 177; data[5][1] = 2; data[5][2] = 651; data[5][3] = 656;
				data[6][0] = 177; data[6][1] = 1; data[6][2] = 720; data[6][3] = 776;
				data[7][0] = 177; data[7][1] = 3; data[7][2] = 840; data[7][3] = 0;
				data[8][0] = 177; data[8][1] = 3; data[8][2] = 888; data[8][3] = 0;
				data[9][0] = 177; data[9][1] = 2; data[9][2] = 960; data[9][3] = 1040;
				data[10][0] = 177; data[10][1] = 1; data[10][2] = 1107; data[10][3] = 1184;
				data[11][0] = 177; data[11][1] = 2; data[11][2] = 1248; data[11][3] = 1304;
				data[12][0] = 177; data[12][1] = 1; data[12][2] = 1392; data[12][3] = 1472;
				data[13][0] = 177; data[13][1] = 2; data[13][2] = 1536; data[13][3] = 1592;
				data[14][0] = 177; data[14][1] = 1; data[14][2] = 1656; data[14][3] = 1712;
				data[15][0] = 177; data[15][1] = 2; data[15][2] = 1800; data[15][3] = 1856;
				data[16][0] = 177; data[16][1] = 3; data[16][2] = 1920; data[16][3] = 0;
				data[17][0] = 177; data[17][1] = 3; data[17][2] = 1968; data[17][3] = 0;
				data[18][0] = 177; data[18][1] = 1; data[18][2] = 2016; data[18][3] = 2096;
				data[19][0] = 177; data[19][1] = 1; data[19][2] = 2184; data[19][3] = 2240;
				data[20][0] = 177; data[20][1] = 2; data[20][2] = 2304; data[20][3] = 2360;
				
				// Rows 21 to 44 all use column 1 value 4, with column 3 alternating 0 and 1
				// starting at 0, so the 24 rows split into 12 of each. Column 2 rises from 144 to
				// 2400.
				data[21][0] = 177; data[21][1] = 4; data[21][2] = 144; data[21][3] = 0;
				data[22][0] = 177; data[22][1] = 4; data[22][2] = 168; data[22][3] = 1;
				data[23][0] = 177; data[23][1] = 4; data[23][2] = 288; data[23][3] = 0;
				data[24][0] = 177; data[24][1] = 4; data[24][2] = 432; data[24][3] = 1;
				data[25][0] = 177; data[25][1] = 4; data[25][2] = 480; data[25][3] = 0;
				data[26][0] = 177; data[26][1] = 4; data[26][2] = 624; data[26][3] = 1;
				data[27][0] = 177; data[27][1] = 4; data[27][2] = 696; data[27][3] = 0;
				data[28][0] = 177; data[28][1] = 4; data[28][2] = 816; data[28][3] = 1;
				data[29][0] = 177; data[29][1] = 4; data[29][2] = 864; data[29][3] = 0;
				data[30][0] = 177; data[30][1] = 4; data[30][2] = 924; data[30][3] = 1;
				data[31][0] = 177; data[31][1] = 4; data[31][2] = 1080; data[31][3] = 0;
				data[32][0] = 177; data[32][1] = 4; data[32][2] = 1224; data[32][3] = 1;
				data[33][0] = 177; data[33][1] = 4; data[33][2] = 1344; data[33][3] = 0;
				data[34][0] = 177; data[34][1] = 4; data[34][2] = 1368; data[34][3] = 1;
				data[35][0] = 177; data[35][1] = 4; data[35][2] = 1512; data[35][3] = 0;
				data[36][0] = 177; data[36][1] = 4; data[36][2] = 1632; data[36][3] = 1;
				data[37][0] = 177; data[37][1] = 4; data[37][2] = 1752; data[37][3] = 0;
				data[38][0] = 177; data[38][1] = 4; data[38][2] = 1776; data[38][3] = 1;
				data[39][0] = 177; data[39][1] = 4; data[39][2] = 1896; data[39][3] = 0;
				data[40][0] = 177; data[40][1] = 4; data[40][2] = 1944; data[40][3] = 1;
				data[41][0] = 177; data[41][1] = 4; data[41][2] = 1992; data[41][3] = 0;
				data[42][0] = 177; data[42][1] = 4; data[42][2] = 2148; data[42][3] = 1;
				data[43][0] = 177; data[43][1] = 4; data[43][2] = 2280; data[43][3] = 0;
				data[44][0] = 177; data[44][1] = 4; data[44][2] = 2400; data[44][3] = 1;
				
				// Rows 45 to 53 use column 1 value 5 and column 3 value 0. These nine column 2
				// values, 240 to 2208, match the level 3 table row for row.
				data[45][0] = 177; data[45][1] = 5; data[45][2] = 240; data[45][3] = 0;
				data[46][0] = 177; data[46][1] = 5; data[46][2] = 504; data[46][3] = 0;
				data[47][0] = 177; data[47][1] = 5; data[47][2] = 768; data[47][3] = 0;
				data[48][0] = 177; data[48][1] = 5; data[48][2] = 984; data[48][3] = 0;
				data[49][0] = 177; data[49][1] = 5; data[49][2] = 1248; data[49][3] = 0;
				data[50][0] = 177; data[50][1] = 5; data[50][2] = 1464; data[50][3] = 0;
				data[51][0] = 177; data[51][1] = 5; data[51][2] = 1800; data[51][3] = 0;
				data[52][0] = 177; data[52][1] = 5; data[52][2] = 1992; data[52][3] = 0;
				data[53][0] = 177; data[53][1] = 5; data[53][2] = 2208; data[53][3] = 0;
				
				break;
				
			case 3:
	
				// Same group sizes as the level 4 table, 21 + 24 + 9 = 54 rows, but with different
				// column 2 and column 3 values.
				data = new int[54][];
				// The column 3 rule from level 4 holds here too: rows with column 1 value 3, such
				// as row 1 at 144, carry 0, and the others carry a value past column 2, such as 50
				// and 80 in row 0.
				data[0] = new int[4]; data[0][0] = 177; data[0][1] = 2; data[0][2] = 50; data[0][3] = 80;
				data[1] = new int[4]; data[1][0] = 177; data[1][1] = 3; data[1][2] = 144; data[1][3] = 0;
				data[2] = new int[4]; data[2][0] = 177; data[2][1] = 1; data[2][2] = 219; data[2][3] = 248;
				data[3] = new int[4]; data[3][0] = 177; data[3][1] = 2; data[3][2] = 312; data[3][3] = 416;
				data[4] = new int[4]; data[4][0] = 177; data[4][1] = 1; data[4][2] = 509; data[4][3] = 570;
				data[5] = new int[4]; data[5][0] = 177; data[5][1] = 2; data[5][2] = 627; data[5][3] = 690;
				data[6] = new int[4]; data[6][0] = 177; data[6][1] = 1; data[6][2] = 744; data[6][3] = 824;
				data[7] = new int[4]; data[7][0] = 177; data[7][1] = 2; data[7][2] = 888; data[7][3] = 896;
				data[8] = new int[4]; data[8][0] = 177; data[8][1] = 3; data[8][2] = 960; data[8][3] = 0;
				data[9] = new int[4]; data[9][0] = 177; data[9][1] = 2; data[9][2] = 1008; data[9][3] = 1064;
				data[10] = new int[4]; data[10][0] = 177; data[10][1] = 1; data[10][2] = 1155; data[10][3] = 1256;
				data[11] = new int[4]; data[11][0] = 177; data[11][1] = 3; data[11][2] = 1320; data[11][3] = 0;
				data[12] = new int[4]; data[12][0] = 177; data[12][1] = 1; data[12][2] = 1368; data[12][3] = 1400;
				data[13] = new int[4]; data[13][0] = 177; data[13][1] = 2; data[13][2] = 1464; data[13][3] = 1568;
				data[14] = new int[4]; data[14][0] = 177; data[14][1] = 3; data[14][2] = 1632; data[14][3] = 0;
				data[15] = new int[4]; data[15][0] = 177; data[15][1] = 3; data[15][2] = 1680; data[15][3] = 0;
				data[16] = new int[4]; data[16][0] = 177; data[16][1] = 1; data[16][2] = 1752; data[16][3] = 1832;
				data[17] = new int[4]; data[17][0] = 177; data[17][1] = 1; data[17][2] = 1896; data[17][3] = 2000;
				data[18] = new int[4]; data[18][0] = 177; data[18][1] = 2; data[18][2] = 2088; data[18][3] = 2120;
				data[19] = new int[4]; data[19][0] = 177; data[19][1] = 2; data[19][2] = 2184; data[19][3] = 2192;
				data[20] = new int[4]; data[20][0] = 177; data[20][1] = 2; data[20][2] = 2256; data[20][3] = 2360;
				
				// Column 3 again alternates between 0 and 1, from column 2 value 120 up to 2400.
				// In all four tables, the last value 4 row sits at 2400 with column 3 value 1.
				data[21] = new int[4]; data[21][0] = 177; data[21][1] = 4; data[21][2] = 120; data[21][3] = 0;
				data[22] = new int[4]; data[22][0] = 177; data[22][1] = 4; data[22][2] = 168; data[22][3] = 1;
				data[23] = new int[4]; data[23][0] = 177; data[23][1] = 4; data[23][2] = 192; data[23][3] = 0;
				data[24] = new int[4]; data[24][0] = 177; data[24][1] = 4; data[24][2] = 288; data[24][3] = 1;
				data[25] = new int[4]; data[25][0] = 177; data[25][1] = 4; data[25][2] = 456; data[25][3] = 0;
				data[26] = new int[4]; data[26][0] = 177; data[26][1] = 4; data[26][2] = 480; data[26][3] = 1;
				data[27] = new int[4]; data[27][0] = 177; data[27][1] = 4; data[27][2] = 600; data[27][3] = 0;
				data[28] = new int[4]; data[28][0] = 177; data[28][1] = 4; data[28][2] = 720; data[28][3] = 1;
				data[29] = new int[4]; data[29][0] = 177; data[29][1] = 4; data[29][2] = 864; data[29][3] = 0;
				data[30] = new int[4]; data[30][0] = 177; data[30][1] = 4; data[30][2] = 936; data[30][3] = 1;
				data[31] = new int[4]; data[31][0] = 177; data[31][1] = 4; data[31][2] = 984; data[31][3] = 0;
				data[32] = new int[4]; data[32][0] = 177; data[32][1] = 4; data[32][2] = 1116; data[32][3] = 1;
				data[33] = new int[4]; data[33][0] = 177; data[33][1] = 4; data[33][2] = 1296; data[33][3] = 0;
				data[34] = new int[4]; data[34][0] = 177; data[34][1] = 4; data[34][2] = 1344; data[34][3] = 1;
				data[35] = new int[4]; data[35][0] = 177; data[35][1] = 4; data[35][2] = 1440; data[35][3] = 0;
				data[36] = new int[4]; data[36][0] = 177; data[36][1] = 4; data[36][2] = 1608; data[36][3] = 1;
				data[37] = new int[4]; data[37][0] = 177; data[37][1] = 4; data[37][2] = 1656; data[37][3] = 0;
				data[38] = new int[4]; data[38][0] = 177; data[38][1] = 4; data[38][2] = 1704; data[38][3] = 1;
				data[39] = new int[4]; data[39][0] = 177; data[39][1] = 4; data[39][2] = 1728; data[39][3] = 0;
				data[40] = new int[4]; data[40][0] = 177; data[40][1] = 4; data[40][2] = 1872; data[40][3] = 1;
				data[41] = new int[4]; data[41][0] = 177; data[41][1] = 4; data[41][2] = 2052; data[41][3] = 0;
				data[42] = new int[4]; data[42][0] = 177; data[42][1] = 4; data[42][2] = 2160; data[42][3] = 1;
				data[43] = new int[4]; data[43][0] = 177; data[43][1] = 4; data[43][2] = 2232; data[43][3] = 0;
				data[44] = new int[4]; data[44][0] = 177; data[44][1] = 4; data[44][2] = 2400; data[44][3] = 1;
				
				data[45] = new int[4]; data[45][0] = 177; data[45][1] = 5; data[45][2] = 240; data[45][3] = 0;
				data[46] = new int[4]; data[46][0] = 177; data[46][1] = 5; data[46][2] = 504; data[46][3] = 0;
				data[47] = new int[4]; data[47][0] = 177; data[47][1] = 5; data[47][2] = 768; data[47][3] = 0;
				data[48] = new int[4]; data[48][0] = 177; data[48][1] = 5; data[48][2] = 984; data[48][3] = 0;
				data[49] = new int[4]; data[49][0] = 177; data[49][1] = 5; data[49][2] = 1248; data[49][3] = 0;
				data[50] = new int[4]; data[50][0] = 177; data[50][1] = 5; data[50][2] = 1464; data[50][3] = 0;
				data[51] = new int[4]; data[51][0] = 177; data[51][1] = 5; data[51][2] = 1800; data[51][3] = 0;
				data[52] = new int[4]; data[52][0] = 177; data[52][1] = 5; data[52][2] = 1992; data[52][3] = 0;
				data[53] = new int[4]; data[53][0] = 177; data[53][1] = 5; data[53][2] = 2208; data[53][3] = 0;
				
				break;
				
				
			case 2:

				// Level 2 has 49 rows in three groups: 18 rows with column 1 values 1 to 3 (rows 0
				// to 17), 22 with value 4 (rows 18 to 39) and 9 with value 5 (rows 40 to 48).
				// Changing a group size means changing this 49 too, or the loop hits a null row or
				// an index past the end.
				data = new int[49][];
				data[0] = new int[4]; data[0][0] = 177; data[0][1] = 2; data[0][2] = 50; data[0][3] = 100;
				data[1] = new int[4]; data[1][0] = 177; data[1][1] = 3; data[1][2] = 264; data[1][3] = 0;
				data[2] = new int[4]; data[2][0] = 177; data[2][1] = 1; data[2][2] = 315; data[2][3] = 416;
				data[3] = new int[4]; data[3][0] = 177; data[3][1] = 3; data[3][2] = 480; data[3][3] = 0;
				data[4] = new int[4]; data[4][0] = 177; data[4][1] = 2; data[4][2] = 533; data[4][3] = 594;
				data[5] = new int[4]; data[5][0] = 177; data[5][1] = 1; data[5][2] = 675; data[5][3] = 810;
				data[6] = new int[4]; data[6][0] = 177; data[6][1] = 1; data[6][2] = 864; data[6][3] = 920;
				data[7] = new int[4]; data[7][0] = 177; data[7][1] = 3; data[7][2] = 984; data[7][3] = 0;
				data[8] = new int[4]; data[8][0] = 177; data[8][1] = 1; data[8][2] = 1056; data[8][3] = 1160;
				data[9] = new int[4]; data[9][0] = 177; data[9][1] = 2; data[9][2] = 1224; data[9][3] = 1304;
				data[10] = new int[4]; data[10][0] = 177; data[10][1] = 1; data[10][2] = 1371; data[10][3] = 1472;
				data[11] = new int[4]; data[11][0] = 177; data[11][1] = 2; data[11][2] = 1560; data[11][3] = 1688;
				data[12] = new int[4]; data[12][0] = 177; data[12][1] = 1; data[12][2] = 1752; data[12][3] = 1832;
				data[13] = new int[4]; data[13][0] = 177; data[13][1] = 3; data[13][2] = 1896; data[13][3] = 0;
				data[14] = new int[4]; data[14][0] = 177; data[14][1] = 2; data[14][2] = 1944; data[14][3] = 1976;
				data[15] = new int[4]; data[15][0] = 177; data[15][1] = 1; data[15][2] = 2064; data[15][3] = 2168;
				data[16] = new int[4]; data[16][0] = 177; data[16][1] = 1; data[16][2] = 2232; data[16][3] = 2264;
				data[17] = new int[4]; data[17][0] = 177; data[17][1] = 2; data[17][2] = 2328; data[17][3] = 2360;
			
				data[18] = new int[4]; data[18][0] = 177; data[18][1] = 4; data[18][2] = 144; data[18][3] = 0;
				data[19] = new int[4]; data[19][0] = 177; data[19][1] = 4; data[19][2] = 240; data[19][3] = 1;
				data[20] = new int[4]; data[20][0] = 177; data[20][1] = 4; data[20][2] = 288; data[20][3] = 0;
				data[21] = new int[4]; data[21][0] = 177; data[21][1] = 4; data[21][2] = 456; data[21][3] = 1;
				data[22] = new int[4]; data[22][0] = 177; data[22][1] = 4; data[22][2] = 504; data[22][3] = 0;
				data[23] = new int[4]; data[23][0] = 177; data[23][1] = 4; data[23][2] = 624; data[23][3] = 1;
				data[24] = new int[4]; data[24][0] = 177; data[24][1] = 4; data[24][2] = 648; data[24][3] = 0;
				data[25] = new int[4]; data[25][0] = 177; data[25][1] = 4; data[25][2] = 840; data[25][3] = 1;
				data[26] = new int[4]; data[26][0] = 177; data[26][1] = 4; data[26][2] = 960; data[26][3] = 0;
				data[27] = new int[4]; data[27][0] = 177; data[27][1] = 4; data[27][2] = 1020; data[27][3] = 1;
				data[28] = new int[4]; data[28][0] = 177; data[28][1] = 4; data[28][2] = 1200; data[28][3] = 0;
				data[29] = new int[4]; data[29][0] = 177; data[29][1] = 4; data[29][2] = 1344; data[29][3] = 1;
				data[30] = new int[4]; data[30][0] = 177; data[30][1] = 4; data[30][2] = 1512; data[30][3] = 0;
				data[31] = new int[4]; data[31][0] = 177; data[31][1] = 4; data[31][2] = 1536; data[31][3] = 1;
				data[32] = new int[4]; data[32][0] = 177; data[32][1] = 4; data[32][2] = 1728; data[32][3] = 0;
				data[33] = new int[4]; data[33][0] = 177; data[33][1] = 4; data[33][2] = 1872; data[33][3] = 1;
				data[34] = new int[4]; data[34][0] = 177; data[34][1] = 4; data[34][2] = 1920; data[34][3] = 0;
				data[35] = new int[4]; data[35][0] = 177; data[35][1] = 4; data[35][2] = 2016; data[35][3] = 1;
				data[36] = new int[4]; data[36][0] = 177; data[36][1] = 4; data[36][2] = 2040; data[36][3] = 0;
				data[37] = new int[4]; data[37][0] = 177; data[37][1] = 4; data[37][2] = 2208; data[37][3] = 1;
				data[38] = new int[4]; data[38][0] = 177; data[38][1] = 4; data[38][2] = 2304; data[38][3] = 0;
				data[39] = new int[4]; data[39][0] = 177; data[39][1] = 4; data[39][2] = 2400; data[39][3] = 1;
				
				// Level 2's value 5 group starts at 360 rather than 240 and ends at 2304, the
				// largest column 2 of any value 5 row in the four tables.
				data[40] = new int[4]; data[40][0] = 177; data[40][1] = 5; data[40][2] = 360; data[40][3] = 0;
				data[41] = new int[4]; data[41][0] = 177; data[41][1] = 5; data[41][2] = 600; data[41][3] = 0;
				data[42] = new int[4]; data[42][0] = 177; data[42][1] = 5; data[42][2] = 840; data[42][3] = 0;
				data[43] = new int[4]; data[43][0] = 177; data[43][1] = 5; data[43][2] = 1032; data[43][3] = 0;
				data[44] = new int[4]; data[44][0] = 177; data[44][1] = 5; data[44][2] = 1272; data[44][3] = 0;
				data[45] = new int[4]; data[45][0] = 177; data[45][1] = 5; data[45][2] = 1512; data[45][3] = 0;
				data[46] = new int[4]; data[46][0] = 177; data[46][1] = 5; data[46][2] = 1776; data[46][3] = 0;
				data[47] = new int[4]; data[47][0] = 177; data[47][1] = 5; data[47][2] = 2040; data[47][3] = 0;
				data[48] = new int[4]; data[48][0] = 177; data[48][1] = 5; data[48][2] = 2304; data[48][3] = 0;
				
				break;
				
			case 1:
			
				// Level 1 has the fewest rows, 39: 16 with column 1 values 1 to 3 (rows 0 to 15),
				// 16 with value 4 (rows 16 to 31) and 7 with value 5 (rows 32 to 38).
				data = new int[39][];
				data[0] = new int[4]; data[0][0] = 177; data[0][1] = 1; data[0][2] = 50; data[0][3] = 100;
				data[1] = new int[4]; data[1][0] = 177; data[1][1] = 3; data[1][2] = 264; data[1][3] = 0;
				// 2*176 - 40 gives 312 and 2*176 + 50 gives 402, which fall between row 1's 264
				// and row 3's 531 in column 2, keeping the group in rising order.
				data[2] = new int[4]; data[2][0] = 177; data[2][1] = 2; data[2][2] = 2*176 - 40; data[2][3] = 2*176 + 50;
				data[3] = new int[4]; data[3][0] = 177; data[3][1] = 1; data[3][2] = 531; data[3][3] = 680;
				data[4] = new int[4]; data[4][0] = 177; data[4][1] = 2; data[4][2] = 773; data[4][3] = 906;
				data[5] = new int[4]; data[5][0] = 177; data[5][1] = 2; data[5][2] = 987; data[5][3] = 1026;
				data[6] = new int[4]; data[6][0] = 177; data[6][1] = 1; data[6][2] = 1104; data[6][3] = 1136;
				data[7] = new int[4]; data[7][0] = 177; data[7][1] = 3; data[7][2] = 1248; data[7][3] = 0;
				data[8] = new int[4]; data[8][0] = 177; data[8][1] = 1; data[8][2] = 1296; data[8][3] = 1376;
				data[9] = new int[4]; data[9][0] = 177; data[9][1] = 2; data[9][2] = 1464; data[9][3] = 1568;
				data[10] = new int[4]; data[10][0] = 177; data[10][1] = 1; data[10][2] = 1683; data[10][3] = 1736;
				data[11] = new int[4]; data[11][0] = 177; data[11][1] = 2; data[11][2] = 1824; data[11][3] = 1880;
				data[12] = new int[4]; data[12][0] = 177; data[12][1] = 1; data[12][2] = 1968; data[12][3] = 2000;
				data[13] = new int[4]; data[13][0] = 177; data[13][1] = 2; data[13][2] = 2064; data[13][3] = 2120;
				data[14] = new int[4]; data[14][0] = 177; data[14][1] = 2; data[14][2] = 2184; data[14][3] = 2216;
				data[15] = new int[4]; data[15][0] = 177; data[15][1] = 2; data[15][2] = 2280; data[15][3] = 2336;
				
				// Only rows 1 and 7 of this table use column 1 value 3. The value 4 rows keep the
				// same 0 and 1 alternation in column 3 as the other levels, but column 2 jumps
				// from 1944 straight to 2400 for the last one.
				data[16] = new int[4]; data[16][0] = 177; data[16][1] = 4; data[16][2] = 144; data[16][3] = 0;
				data[17] = new int[4]; data[17][0] = 177; data[17][1] = 4; data[17][2] = 240; data[17][3] = 1;
				data[18] = new int[4]; data[18][0] = 177; data[18][1] = 4; data[18][2] = 288; data[18][3] = 0;
				data[19] = new int[4]; data[19][0] = 177; data[19][1] = 4; data[19][2] = 480; data[19][3] = 1;
				data[20] = new int[4]; data[20][0] = 177; data[20][1] = 4; data[20][2] = 504; data[20][3] = 0;
				data[21] = new int[4]; data[21][0] = 177; data[21][1] = 4; data[21][2] = 744; data[21][3] = 1;
				data[22] = new int[4]; data[22][0] = 177; data[22][1] = 4; data[22][2] = 960; data[22][3] = 0;
				data[23] = new int[4]; data[23][0] = 177; data[23][1] = 4; data[23][2] = 1080; data[23][3] = 1;
				data[24] = new int[4]; data[24][0] = 177; data[24][1] = 4; data[24][2] = 1212; data[24][3] = 0;
				data[25] = new int[4]; data[25][0] = 177; data[25][1] = 4; data[25][2] = 1272; data[25][3] = 1;
				data[26] = new int[4]; data[26][0] = 177; data[26][1] = 4; data[26][2] = 1440; data[26][3] = 0;
				data[27] = new int[4]; data[27][0] = 177; data[27][1] = 4; data[27][2] = 1632; data[27][3] = 1;
				data[28] = new int[4]; data[28][0] = 177; data[28][1] = 4; data[28][2] = 1656; data[28][3] = 0;
				data[29] = new int[4]; data[29][0] = 177; data[29][1] = 4; data[29][2] = 1800; data[29][3] = 1;
				data[30] = new int[4]; data[30][0] = 177; data[30][1] = 4; data[30][2] = 1944; data[30][3] = 0;
				data[31] = new int[4]; data[31][0] = 177; data[31][1] = 4; data[31][2] = 2400; data[31][3] = 1;
				
				// Seven value 5 rows here, at 240, 528, 720, 1080, 1320, 1560 and 2040, against
				// nine in the other tables.
				data[32] = new int[4]; data[32][0] = 177; data[32][1] = 5; data[32][2] = 240; data[32][3] = 0;
				data[33] = new int[4]; data[33][0] = 177; data[33][1] = 5; data[33][2] = 528; data[33][3] = 0;
				data[34] = new int[4]; data[34][0] = 177; data[34][1] = 5; data[34][2] = 720; data[34][3] = 0;
				data[35] = new int[4]; data[35][0] = 177; data[35][1] = 5; data[35][2] = 1080; data[35][3] = 0;
				data[36] = new int[4]; data[36][0] = 177; data[36][1] = 5; data[36][2] = 1320; data[36][3] = 0;
				data[37] = new int[4]; data[37][0] = 177; data[37][1] = 5; data[37][2] = 1560; data[37][3] = 0;
				data[38] = new int[4]; data[38][0] = 177; data[38][1] = 5; data[38][2] = 2040; data[38][3] = 0;
				
				break;
		}

		// Add targets
		for(int i = 0; i < data.length; i++)
		{
			// Add to the entries
			Target entry = new Target(data[i][0], data[i][1], data[i][2], data[i][3]);			
			// Targets are appended in table row order, so right after this loop entry i was built
			// from data row i. paint later removes inactive entries and breaks that match.
			entries.addElement(entry);
		}
	}
	
	/**
	 * Each call is also one updateEnemy step for every active target, done just before that target
	 * is drawn. Apart from clear, this is the only place in this class that removes entries, one
	 * at a time as they turn inactive.
	 */
	public final void paint(Graphics g)
	{
		// size is re-read on every pass, so the bound shrinks as entries are removed. With [A, B,
		// C] and B inactive, B is removed at i = 1, C moves to slot 1, i goes back to 0 and then
		// to 1, so C is still updated and drawn.
		for(int i = 0; i < entries.size(); i++)
		{
			Target entry = (Target) entries.elementAt(i);
			if(entry.active)
			{
				// Update runs before draw, so what is drawn includes this call's step.
				entry.updateEnemy();
				entry.drawEnemy(g);
			}else{
				// One line goes to standard output for each entry removed.
				System.out.println("remove");
				entries.removeElementAt(i);
				// The next entry has moved into slot i
				i--;
			}
		}
	}
}
