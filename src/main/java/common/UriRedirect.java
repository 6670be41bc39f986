package common;

/**
 * Keys of the help pages that the program opens in the browser. Main.redirectUrl turns a key
 * into the address of its page.
 */
public enum UriRedirect {

    HELP_MODE,
    HELP_EXTERNAL_BROWSER
}
