/*
 * Config names are matched to these constants after trimming and upper-casing.
 */
package ads

/**
 * The ad sources a splash can be loaded from, in the order the switch config lists them.
 */
enum class AdItem {
    CSJ, GDT, HW, CSJMORE, KS
}
