package app.mellaren.mobile

data class SwapPreparation(
    val transaction: String,
    val expectedOutput: Double?,
)
