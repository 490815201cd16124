// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.configurationitems.spi;

/**
 * What the output file item does with a file that already exists.
 */
public enum FileAction {
    /** Keeps an existing file: the run does not overwrite it. */
    None,
    /** Appends the date to the file name. */
    AppendDate,
    /** Replaces an existing file. */
    Override
}
