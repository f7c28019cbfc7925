package pl.com.prirozo.alfas8;

/**
 * Ustawienia cennika przekazywane przez AS_Cen do DBLib.GetTowarCena; the price query needs none
 * of its own yet.
 */
class AS_Cennik_Settings {
}
