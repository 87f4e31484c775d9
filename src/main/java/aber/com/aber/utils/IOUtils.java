package aber.com.aber.utils;

/**
 * The same getPostURLResponse as aber.com.aber.info.IOUtils, under the name some screens import.
 */
public class IOUtils extends aber.com.aber.info.IOUtils {
}
