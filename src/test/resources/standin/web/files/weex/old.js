define("page", function () {})
