// { "framework": "Vue" }
new Vue({el: "#app"})
