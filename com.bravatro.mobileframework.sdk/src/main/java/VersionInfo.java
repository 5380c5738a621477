/**
 * Prints the part of "glue_java" that follows the "glue_" prefix.
 */
public class VersionInfo
{
    public static void main(String[] args) {
        // "glue_" is 5 characters, so index 5 starts at 'j'.
        System.out.println("glue_java".substring(5));
    }
}
