// The report's filter list: show or hide the values of one dimension, or of all of them.
function toggle(id) {
  var e = document.getElementById(id);
  if (e) {
    e.style.display = (e.style.display == "none") ? "block" : "none";
  }
}

function toggleDimensions(n) {
  for (var i = 0; i < n; i++) {
    toggle("dim_items_" + i);
  }
}

// Marks an item as closed or open (style.css shows a "+" after a closed one).
function changeLabel(id) {
  var e = document.getElementById(id);
  if (e) {
    e.className = (e.className == "closed") ? "" : "closed";
  }
}
