package app.util

typealias EnumOrdinals = animation2.EnumOrdinals
