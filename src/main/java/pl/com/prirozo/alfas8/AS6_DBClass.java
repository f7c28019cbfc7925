package pl.com.prirozo.alfas8;

/**
 * Base of the questionnaire records.
 */
class AS6_DBClass {
}
