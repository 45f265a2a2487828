/*
 * Holds the chosen gender and chosen interest, each as an integer.
 */
package data

 data class SexAndInterestEntity (val choose_gender: Int,
                             val choose_interest: Int)
