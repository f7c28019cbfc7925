package pl.com.prirozo.alfas8;

/**
 * Questionnaire respondent.
 */
class CAnkietowany {
}
