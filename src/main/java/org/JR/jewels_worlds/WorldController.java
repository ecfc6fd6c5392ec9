package org.JR.jewels_worlds;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

/**
 * Loads level text files into Level objects with an 8x8 grid of blocks, sorted by position.
 */
public class WorldController {

    /*
     * Creates the array of jewels for the level and returns Level object containing the data about the level and Jewel Array.
     * 
     *  @param sprite_width
     *      the width of the sprites. Used to position the jewels properly.
     *  @param worldnumber
     *      the number of the world that we are fetching the data for.
     *  @param levelnumber
     *      the number of the level that we are fetching the data for.
     *  @return
     *      returns Level object with the data about the level.
     */
    public Level getWorld(int sprite_width, int worldnumber, int levelnumber) {
        //Read the contents of the text file containing the data of the level.
        String filepath = "data/levels/world" + Integer.toString(worldnumber) + "/level" + Integer.toString(levelnumber) + ".txt";
        FileHandle handle = Gdx.files.internal(filepath);
        String fileContent = handle.readString();
        // Fields are separated by '/': creator, time limit, moves, score limit, jewel amount, then
        // the grid text as the sixth field.
        String[] tokens = fileContent.split("[/]");

        //Set the objective of the level and level creator.
        String creator = tokens[0];
        int timelimit = Integer.parseInt(tokens[1]);
        int moves = Integer.parseInt(tokens[2]);
        int scorelimit = Integer.parseInt(tokens[3]);
        int jewel_amount = Integer.parseInt(tokens[4]);

        //Create the jewels and their positions from the level data.
        fileContent = tokens[5];
        // Drops the first character of the grid text, typically the line break after the '/'.
        fileContent = fileContent.substring(1);
        // The bracket is a character class, so this splits on any single '|', ',', '\n' or '\r'; a
        // "\r\n" pair leaves an empty token that the loop below removes.
        tokens = fileContent.split("[|,\n,\r\n,\r]");
        //need to remove empty tags
        int count = 0;
        // Holds exactly 64 cells for the 8x8 grid; more than 64 non-empty tokens overflows this
        // array, and fewer leaves nulls that fail in the grid loop.
        String[] tmp = new String[64];
        for (int index = 0; index < tokens.length; index++) {
            if (!tokens[index].equals("")) {
                tmp[count] = tokens[index];
                count++;
            }
        }
        tokens = tmp;
        int blocksleft = 0;
        Array<Block> level = new Array<Block>();
        int i = 0;
        // Row y = 0 is the top line of the file, so it is placed at (7 - y) * sprite_width, the
        // top of the board.
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                if (!tokens[i].equals("A")) { //if it is not A we make a jewel normally.
                    level.add(new Block(new Vector2(x * sprite_width, (7 - y) * sprite_width), Integer.parseInt(tokens[i])));
                    // Only block types below 4 count toward blocksleft, the blocks that must be
                    // cleared.
                    if (Integer.parseInt(tokens[i]) < 4) {
                        blocksleft++;
                    }
                } else { // if it is A we make it a destroyed block which goes unshown.
                    // "A" marks an empty cell: a type 0 block that is destroyed at once, so the
                    // grid keeps 64 entries.
                    level.add(new Block(new Vector2(x * sprite_width, (7 - y) * sprite_width), 0));
                    level.get(level.size - 1).setDestroyed(true);
                }
                i++;
            }
        }
        // Reorders the blocks so index = row * 8 + column, counted from the bottom-left cell.
        level = organizeBlocks(sprite_width, level);
        //return the level object.
        return new Level(creator, timelimit, moves, scorelimit, blocksleft, jewel_amount, level);
    }

    /*
     * Organizes the level from the first row going right to the last row. The organization is from left bottom to the top right.
     * 
     *  @param sprite_width
     *      the width of the sprites. Used to position the jewels properly.
     *  @param blocks
     *      the Array of jewels for the level.
     *  @return
     *      Returns the created jewels now sorted by their position.
     */
    public Array<Block> organizeBlocks(int sprite_width, Array<Block> blocks) {
        // Builds the sorted prefix in place: each pass finds the block at the target (x, y), swaps
        // it to index 'sorted', then moves the target one cell right or up a row.
        int x = 0;
        int y = 0;
        int i = 0;
        int sorted = 0;
        boolean organize = true;
        while (organize) {
            // Exact float comparison works because positions are whole multiples of sprite_width.
            // If a target cell has no block, this loop never ends.
            if (blocks.get(i).getPosition().x == x && blocks.get(i).getPosition().y == y) {
                //We swap the blocks with the help of tmp
                Block tmp = blocks.get(i);
                blocks.set(i, blocks.get(sorted));
                blocks.set(sorted, tmp);

                sorted++;
                x += sprite_width;
                if (x > sprite_width * 7) {
                    x = 0;
                    y += sprite_width;
                    if (y > sprite_width * 7) { //all rows checked
                        organize = false;
                    }
                }
            }
            i++;
            // Scanning wraps around, so a block already passed over can still be found later.
            if (i == blocks.size) {
                i = 0;
            }
        }

        return blocks;

    }
}
