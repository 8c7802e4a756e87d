/* Normativos: sem logica de pagina. */
