/* Welnedex: reservado. */
